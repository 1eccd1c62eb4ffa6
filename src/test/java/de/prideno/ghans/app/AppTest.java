/*
 * Runs the whole app under Robolectric the way Android starts it, against a GHANS server started
 * once for the class. Before each test, bootApp sends BOOT_COMPLETED, builds MovementActivity from
 * the intent the boot started, and builds PositionService from the intent the activity started.
 * Each test then feeds broadcasts, GPS fixes, battery levels or network states and checks the
 * store, the screen, the status broadcasts, the toasts and the log text. A WriterAppender on the
 * log4j root logger captures the log, so assertions read it as one string. idle follows each step
 * so that work posted to the main thread and to the service's worker has run before anything is
 * checked.
 */
package de.prideno.ghans.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import de.prideno.ghans.app.network.NetworkChangeReceiver;
import de.prideno.ghans.app.network.NetworkUtil;
import de.prideno.ghans.app.positioning.ProviderChangedReceiver;
import de.prideno.ghans.app.power.BatteryLevelReceiver;
import de.prideno.ghans.app.power.PowerConnectionReceiver;
import de.prideno.ghans.connection.GhansServerStandIn;
import de.prideno.ghans.datastore.FileStore;
import de.prideno.ghans.geo.MovingAverage;
import de.prideno.ghans.geo.model.Coordinate;

/**
 * The app as Android joins it: boot, screen, service, receivers, against the GHANS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	/**
	 * JUnit makes a new AppTest for each test, so every test starts with an empty log that only
	 * its own run writes to.
	 */
	private final StringWriter log = new StringWriter();

	/**
	 * This one appender is added to the shared root logger in bootApp and removed in stopApp, so
	 * appenders from earlier tests do not keep writing into old logs.
	 */
	private final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);

	private Application app;

	private ActivityController<MovementActivity> activity;

	private ServiceController<PositionService> service;

	/**
	 * There is one server for the whole class, serving from target/ghans-server. The service opens
	 * its client connection on its worker thread when it is created, and the last test waits for
	 * that handshake to show in the log.
	 */
	@BeforeClass
	public static void startGhansServer() throws Exception
	{
		final GhansServerStandIn server = new GhansServerStandIn(new File("target/ghans-server"));
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					server.serve();
				}
				catch (Exception e)
				{
				}
			}
		});
		// As a daemon, the thread does not keep the JVM alive after the tests end while serve
		// still runs.
		thread.setDaemon(true);
		thread.start();
	}

	@Before
	public void bootApp()
	{
		// The appender goes on before the boot, so the entries the service writes while starting,
		// including the connection's, are captured.
		Logger.getRootLogger().addAppender(appender);
		// Emptying the store matters: the first two tests expect an empty screen and exactly two
		// stored coordinates, and coordinates left by an earlier test would break both.
		new FileStore().deleteAll();
		app = RuntimeEnvironment.getApplication();

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// getNextStartedActivity takes the oldest activity start that has not been read yet, which
		// here is the one that the boot broadcast caused.
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(MovementActivity.class.getName(), screen.getComponent().getClassName());
		// Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
		// not an activity, such as a receiver.
		assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// setup runs onCreate, which starts PositionService, and then onResume, which fills the
		// screen from the store while the store is still empty.
		activity = Robolectric.buildActivity(MovementActivity.class, screen).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PositionService.class.getName(), started.getComponent().getClassName());
		// create runs onCreate, which registers the receivers, asks for GPS updates and posts the
		// connection to the worker. startCommand passes flags 0 and start id 1.
		service = Robolectric.buildService(PositionService.class, started).create().startCommand(0, 1);
		idle();
	}

	@After
	public void stopApp()
	{
		// destroy clears the running service, removes the location listener and unregisters the
		// receivers, so the next test's service is the only one that handles broadcasts.
		service.destroy();
		Logger.getRootLogger().removeAppender(appender);
	}

	/**
	 * Runs what the main thread has, then what it handed to the worker.
	 */
	private static void idle()
	{
		// The main looper runs first, because receivers run there and may post to the worker. The
		// pass over all loopers then runs the worker, including what the main looper just posted.
		shadowOf(Looper.getMainLooper()).idle();
		for (Looper looper : ShadowLooper.getAllLoopers())
		{
			shadowOf(looper).idle();
		}
	}

	private void send(Intent intent)
	{
		app.sendBroadcast(intent);
		idle();
	}

	/**
	 * Searches from the newest broadcast back to the oldest and returns the "Status" extra of the
	 * latest broadcast with that action, or null if none was sent.
	 */
	private Serializable lastStatus(String action)
	{
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		for (int i = broadcasts.size() - 1; i >= 0; i--)
		{
			if (action.equals(broadcasts.get(i).getAction()))
			{
				return broadcasts.get(i).getSerializableExtra("Status");
			}
		}
		return null;
	}

	private String screen()
	{
		return ((TextView) activity.get().findViewById(R.id.movement)).getText().toString();
	}

	private void assertLogged(String logType)
	{
		// The first argument makes a failing assertion print the whole log.
		assertTrue(log.toString(), log.toString().contains("LogEntry([" + logType + "]"));
	}

	private void battery(int level)
	{
		// A scale of 100 makes the level a percentage, so battery(50) means 50 of 100. Because the
		// broadcast is sticky, it stays the last ACTION_BATTERY_CHANGED after delivery, and the
		// power tests set a level this way before unplugging.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		idle();
	}

	private void network(int type, boolean connected)
	{
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With connected false there is no active network at all. NetworkUtil then answers
		// NO_INTERNET whatever the type, so (TYPE_WIFI, false) gives NO_INTERNET.
		shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) : null);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void bootOpensTheMovementScreenWhichStartsThePositionService()
	{
		// bootApp has checked the way from BOOT_COMPLETED to the running service
		assertEquals("", screen());
	}

	@Test
	public void gpsLocationsAreStoredAndShownWhenTheScreenIsShownAgain()
	{
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		double[][] fixes = { { 52.52, 13.40 }, { 52.53, 13.41 } };
		for (int i = 0; i < fixes.length; i++)
		{
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(fixes[i][0]);
			location.setLongitude(fixes[i][1]);
			location.setBearing(45 + i);
			location.setAccuracy(4);
			// The second fix has bearing 46.0, which the service casts to int 46, accuracy 4 and
			// time 2000000. Together these give the Coordinate that the test expects as
			// stored.get(1).
			location.setTime(1000000L * (i + 1));
			// Each simulated fix reaches the listener that onCreate registered. The listener posts
			// each fix to the worker, and only the idle that follows writes the fixes to the
			// store.
			shadowOf(locationManager).simulateLocation(location);
		}
		idle();

		List<Coordinate> stored = new FileStore().getAll();
		assertEquals(2, stored.size());
		assertEquals(new Coordinate(Build.DEVICE, 52.53, 13.41, 46, 4, 2000000L), stored.get(1));
		// The screen is still empty because MovementActivity reads the store only in onResume, and
		// onResume last ran before the fixes came in.
		assertEquals("", screen());

		// pause and resume run onResume again, which reads both stored coordinates and prints them
		// in store order.
		activity.pause().resume();
		assertEquals(MovingAverage.dump(stored.get(0)) + MovingAverage.dump(stored.get(1)), screen());
	}

	@Test
	public void logWritesEachEntryWithItsTypeAndNeverThrows()
	{
		PositionService.log("[GPS_OK] fix again");
		PositionService.log("no known type");
		// LogEntry puts the text last in its toString, so a null text shows as ", null)". A text
		// with no known type is expected to log as MISCELLANEOUS.
		PositionService.log(null);
		idle();
		assertLogged("GPS_OK");
		assertTrue(log.toString().contains("LogEntry([MISCELLANEOUS], "));
		assertTrue(log.toString().contains(", null)"));

		// Once the service is destroyed, running is null, so log writes to the logger at once.
		// That is why assertLogged passes here with no idle. The new service exists only so that
		// stopApp has a live service to destroy.
		service.destroy();
		PositionService.log("[NO_DATA] after the service stopped");
		service = Robolectric.buildService(PositionService.class).create();
		assertLogged("NO_DATA");
	}

	@Test
	public void powerChangesAreBroadcastAndLogged()
	{
		send(new Intent(Intent.ACTION_POWER_CONNECTED));
		// PowerConnectionReceiver is expected to answer each system power broadcast with its own
		// INTENT_ACTION broadcast that carries a Status.
		assertEquals(PowerConnectionReceiver.Status.CONNECTED, lastStatus(PowerConnectionReceiver.INTENT_ACTION));
		assertLogged("POWER_CONNECT");

		battery(50);
		send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		assertEquals(PowerConnectionReceiver.Status.DISCONNECTED, lastStatus(PowerConnectionReceiver.INTENT_ACTION));
		assertLogged("POWER_DISCONNECT");
	}

	@Test
	public void batteryLevelsFallIntoTheirBands()
	{
		// These pairs mark the band edges the receiver is held to: 31 is still OK, 30 down to 20
		// is WARNING, and 19 and below is CRITICAL.
		int[] levels = { 50, 31, 30, 25, 20, 19, 10 };
		BatteryLevelReceiver.Status[] bands = { BatteryLevelReceiver.Status.OK, BatteryLevelReceiver.Status.OK,
				BatteryLevelReceiver.Status.WARNING, BatteryLevelReceiver.Status.WARNING,
				BatteryLevelReceiver.Status.WARNING, BatteryLevelReceiver.Status.CRITICAL,
				BatteryLevelReceiver.Status.CRITICAL };
		for (int i = 0; i < levels.length; i++)
		{
			battery(levels[i]);
			assertEquals("level " + levels[i], bands[i], lastStatus(BatteryLevelReceiver.INTENT_ACTION));
		}
		assertLogged("BATTERY_OK");
		assertLogged("BATTERY_WARN");
		assertLogged("BATTERY_CRIT");
	}

	@Test
	public void networkKindsAreBroadcastAndLogged()
	{
		network(ConnectivityManager.TYPE_WIFI, true);
		assertEquals(NetworkUtil.Status.WIFI_CONNECTED, lastStatus(NetworkChangeReceiver.INTENT_ACTION));
		network(ConnectivityManager.TYPE_MOBILE, true);
		assertEquals(NetworkUtil.Status.MOBILE_DATA_CONNECTED, lastStatus(NetworkChangeReceiver.INTENT_ACTION));
		network(ConnectivityManager.TYPE_WIFI, false);
		assertEquals(NetworkUtil.Status.NO_INTERNET, lastStatus(NetworkChangeReceiver.INTENT_ACTION));
		// A connected Ethernet network still counts as NO_INTERNET, because NetworkUtil only
		// recognises Wi-Fi and mobile networks.
		network(ConnectivityManager.TYPE_ETHERNET, true);
		assertEquals(NetworkUtil.Status.NO_INTERNET, lastStatus(NetworkChangeReceiver.INTENT_ACTION));
		assertTrue(log.toString().contains("LogEntry([MISCELLANEOUS], ")
				&& log.toString().contains("Network-Status MOBILE_DATA_CONNECTED"));
	}

	@Test
	public void gpsOnAndOffAreBroadcastAndLogged()
	{
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The test relies on this shadow change reaching ProviderChangedReceiver through
		// PROVIDERS_CHANGED_ACTION, and idle lets the receiver and the log entry it posts run.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		idle();
		assertEquals(ProviderChangedReceiver.Status.DISCONNECTED, lastStatus(ProviderChangedReceiver.INTENT_ACTION));
		assertLogged("GPS_FAIL");

		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		idle();
		assertEquals(ProviderChangedReceiver.Status.CONNECTED, lastStatus(ProviderChangedReceiver.INTENT_ACTION));
		assertLogged("GPS_OK");
	}

	@Test
	public void overallStatusToastsThePowerState()
	{
		send(new Intent(Intent.ACTION_POWER_CONNECTED));
		// The toast text is "POWER: " plus a Status message and a newline. On power it is OK, and
		// once unplugged a level of 15 gives WARNING and 14 gives CRITICAL.
		assertEquals("POWER: OK\n", ShadowToast.getTextOfLatestToast());

		battery(15);
		send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		assertEquals("POWER: WARNING\n", ShadowToast.getTextOfLatestToast());

		battery(14);
		send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		assertEquals("POWER: CRITICAL\n", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theServiceGetsADeviceIdFromTheGhansServerAndAcksItsTelegram() throws InterruptedException
	{
		String deviceId = "connected to server; received device id 1";
		String acked = "GHANS_PROTOCOL_SERVER_VERSION 1 to device 1: acked";
		// The connection runs over a real socket, outside what idle drives, so the test polls up
		// to 100 times 100 ms, about ten seconds, and stops early once both lines are in the log.
		for (int i = 0; i < 100 && !(log.toString().contains(deviceId) && log.toString().contains(acked)); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(log.toString(), log.toString().contains(deviceId));
		assertTrue(log.toString(), log.toString().contains(acked));
	}
}
