/*
 * Turns the platform's location-providers-changed broadcast into the app's own status broadcast.
 * It asks LocationManager whether the GPS provider is enabled, logs GPS_OK or GPS_FAIL through
 * PositionService, and sends an INTENT_ACTION intent whose "Status" extra holds CONNECTED or
 * DISCONNECTED. Intents with any other action are ignored.
 */
package de.prideno.ghans.app.positioning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import de.prideno.ghans.app.PositionService;
import de.prideno.ghans.geo.model.LogType;

public class ProviderChangedReceiver extends BroadcastReceiver
{
	public static final String INTENT_ACTION = "de.prideno.ghans.app.positioning.ProviderChangedReceiver.Status";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		/*
		 * Check if this is a status change action
		 */

		if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION))
		{
			Intent newIntent = new Intent(INTENT_ACTION);

			/*
			 * Read incoming data and convert them to the local status enum
			 */

			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only the GPS provider decides the status, so switching other providers on or off
			// still yields DISCONNECTED while GPS is off.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				newIntent.putExtra("Status", Status.CONNECTED);
				PositionService.log(LogType.GPS_OK.toString());
			}
			else
			{
				newIntent.putExtra("Status", Status.DISCONNECTED);
				PositionService.log(LogType.GPS_FAIL.toString());
			}

			/*
			 * Forward as a pseudo direct intent
			 */

			context.sendBroadcast(newIntent);
		}
	}

	public static enum Status
	{
		CONNECTED("Positioning system connected"),
		DISCONNECTED("Positioning system disconnected");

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
}
