package de.prideno.ghans.app;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import de.prideno.ghans.app.common.OverallStatus;
import de.prideno.ghans.app.network.NetworkChangeReceiver;
import de.prideno.ghans.app.positioning.ProviderChangedReceiver;
import de.prideno.ghans.app.power.BatteryLevelReceiver;
import de.prideno.ghans.app.power.PowerConnectionReceiver;
import de.prideno.ghans.connection.GhansClientConnection;
import de.prideno.ghans.datastore.CoordinateStore;
import de.prideno.ghans.datastore.FileStore;
import de.prideno.ghans.geo.model.Coordinate;
import de.prideno.ghans.geo.model.LogEntry;

/**
 * Records the agent's movement and the device's events while it runs. GPS locations become
 * coordinates in the CoordinateStore and log entries go to the log4j logger, both on one worker
 * thread. The service registers the status receivers and opens the GHANS client connection.
 */
public class PositionService extends Service
{
	private static final Logger LOG = Logger.getLogger(PositionService.class);

	/**
	 * The running service that log hands its entries to, or null.
	 */
	private static volatile PositionService running;

	private HandlerThread worker;

	private Handler handler;

	private CoordinateStore store;

	private LocationManager locationManager;

	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	private final LocationListener locationListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			Coordinate coordinate = new Coordinate(Build.DEVICE, location.getLatitude(), location.getLongitude(),
					(int) location.getBearing(), location.getAccuracy(), location.getTime());
			handler.post(new CoordinatesRunnable(PositionService.this, new Coordinate[] { coordinate }));
		}
	};

	/**
	 * Hands the text as a LogEntry to the worker thread of the running service. With no service
	 * running it goes to the logger at once. Never throws.
	 */
	public static void log(String text)
	{
		LogEntry entry = new LogEntry(text);
		PositionService service = running;
		if (service == null)
		{
			LOG.info(entry);
			return;
		}
		service.handler.post(new LogEntriesRunnable(service, new LogEntry[] { entry }));
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		worker = new HandlerThread("PositionService worker");
		worker.start();
		handler = new Handler(worker.getLooper());
		store = new FileStore();
		running = this;

		// Android delivers these broadcasts only to receivers registered in code.
		register(new PowerConnectionReceiver(), Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED);
		register(new BatteryLevelReceiver(), Intent.ACTION_BATTERY_CHANGED);
		register(new NetworkChangeReceiver(), ConnectivityManager.CONNECTIVITY_ACTION);
		register(new ProviderChangedReceiver(), LocationManager.PROVIDERS_CHANGED_ACTION);
		register(new OverallStatus(), NetworkChangeReceiver.INTENT_ACTION, PowerConnectionReceiver.INTENT_ACTION,
				BatteryLevelReceiver.INTENT_ACTION, ProviderChangedReceiver.INTENT_ACTION);

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					new GhansClientConnection();
				}
				catch (IOException e)
				{
					LOG.warn("no GHANS connection: " + e);
				}
			}
		});
	}

	private void register(BroadcastReceiver receiver, String... actions)
	{
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
		{
			filter.addAction(action);
		}
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		receivers.add(receiver);
	}

	void handleCoordinates(Coordinate[] coordinates)
	{
		store.add(coordinates);
	}

	void handleLogEntries(LogEntry[] entries)
	{
		for (LogEntry entry : entries)
		{
			LOG.info(entry);
		}
	}

	@Override
	public void onDestroy()
	{
		running = null;
		locationManager.removeUpdates(locationListener);
		for (BroadcastReceiver receiver : receivers)
		{
			unregisterReceiver(receiver);
		}
		worker.quitSafely();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
