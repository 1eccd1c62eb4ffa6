package de.prideno.ghans.app.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.prideno.ghans.app.PositionService;
import de.prideno.ghans.geo.model.LogType;

/**
 * This receiver implementation will be notified when a power connection status change is detected. Status may be either
 * connected or disconnected - other change causes will not be considered.
 */

public final class PowerConnectionReceiver extends BroadcastReceiver
{
	/*
	 * Logger section
	 */

	private static final String TAG = PowerConnectionReceiver.class.getCanonicalName();

	/*
	 * Intent section
	 */

	public static final String INTENT_ACTION = "de.prideno.ghans.app.power.PowerConnectionReceiver.Status";

	/*
	 * public section
	 */

	public static enum Status
	{
		CONNECTED("Power connected"),
		DISCONNECTED("Power disconnected");

		private String message;

		private Status(String message)
		{
			this.message = message;
		}

		public String getMessage()
		{
			return message;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent newIntent = new Intent(INTENT_ACTION);
		// null means the action was not recognised. Only a parsed status is forwarded below.
		Status status = null;

		/*
		 * Read incoming data and convert them to the local status enum
		 */

		if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()))
		{
			status = Status.CONNECTED;
			PositionService.log(LogType.POWER_CONNECT.toString());
		}
		else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()))
		{
			status = Status.DISCONNECTED;
			PositionService.log(LogType.POWER_DISCONNECT.toString());
		}
		else
		{
			/*
			 * Unexpected action - only log it
			 */

			Log.w(TAG, "Received unexpected intent " + intent.getAction());
			// Unexpected actions are logged to both logs but are never rebroadcast to listeners.
			PositionService.log(LogType.MISCELLANEOUS.toString() + " " + intent.getAction());
		}

		/*
		 * Forward as a pseudo direct intent, but only  if the intent was parsed properly
		 */

		if (status != null)
		{
			// The key "Status" is the same one the other receivers use, so listeners read all
			// status extras the same way.
			newIntent.putExtra("Status", status);			
			context.sendBroadcast(newIntent);
		}
	}
}
