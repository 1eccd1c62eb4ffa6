package de.prideno.ghans.app.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import de.prideno.ghans.app.PositionService;
import de.prideno.ghans.geo.model.LogType;

/**
 * The battery level receiver implements the onReceive method to listen for battery level changes. Each notification
 * is evaluated against the configured warning levels and forwarded as a status intent: OK above the upper warning
 * level, warning between the lower and the upper warning level and critical below the lower warning level.
 */

public final class BatteryLevelReceiver extends BroadcastReceiver
{
	/*
	 * Logger section
	 */

	@SuppressWarnings("unused")
	private static final String TAG = BatteryLevelReceiver.class.getCanonicalName();

	/*
	 * Configuration section
	 */

	public static final double WARNING_UPPER_LEVEL = 30.0;
	/**
	 * Must stay below WARNING_UPPER_LEVEL, otherwise the WARNING band becomes empty.
	 */
	public static final double WARNING_LOWER_LEVEL = 20.0;

	/*
	 * Intent section
	 */

	public static final String INTENT_ACTION = "de.prideno.ghans.app.power.BatteryLevelReceiver.Status";

	/*
	 * public section
	 */

	public enum Status
	{
		OK("Battery level is OK"),
		WARNING("Battery level warning"),
		CRITICAL("Battery level critical");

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

		/*
		 * Calculate actual level in percent
		 */

		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Multiplying by 100 before the float division keeps the fraction: level 45 of scale 50
		// gives 4500 / 50.0 = 90.0. If both extras are missing, -1 * 100 / -1.0 gives 100.0, which
		// is reported as OK.
		float batteryPct = level * 100 / (float) scale;

		/*
		 * Evaluate level
		 */

		if (batteryPct > WARNING_UPPER_LEVEL)
		{
			newIntent.putExtra("Status", Status.OK);
			PositionService.log(LogType.BATTERY_OK.toString() + " " + batteryPct);
		}
		else if (batteryPct >= WARNING_LOWER_LEVEL && batteryPct <= WARNING_UPPER_LEVEL)
		{
			newIntent.putExtra("Status", Status.WARNING);
			PositionService.log(LogType.BATTERY_WARN.toString() + " " + batteryPct);
		}
		else
		{
			newIntent.putExtra("Status", Status.CRITICAL);
			PositionService.log(LogType.BATTERY_CRIT.toString() + " " + batteryPct);
		}
		context.sendBroadcast(newIntent);
	}
}
