/*
 * Turns a connectivity change into the app's own broadcast. It asks NetworkUtil for the current
 * state, logs that state through PositionService, and sends it under INTENT_ACTION with a "Status"
 * extra that OverallStatus reads.
 */
package de.prideno.ghans.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.prideno.ghans.app.PositionService;
import de.prideno.ghans.geo.model.LogType;

public class NetworkChangeReceiver extends BroadcastReceiver
{
   /**
    * OverallStatus compares incoming actions against this constant, so both sides depend on this
    * exact value.
    */
   public static final String INTENT_ACTION = "de.prideno.ghans.app.network.NetworkChangeReceiver.Status";

   @Override
   public void onReceive(final Context context, final Intent intent)
   {
      Intent newIntent = new Intent(INTENT_ACTION);

      NetworkUtil.Status status = NetworkUtil.getConnectivityStatusString(context);

      // A status that no case matches is still broadcast, but without a "Status" extra.
      switch (status) {
         case NO_INTERNET:
            newIntent.putExtra("Status", NetworkUtil.Status.NO_INTERNET);
            PositionService.log(LogType.MISCELLANEOUS.toString() + " Network-Status " + NetworkUtil.Status.NO_INTERNET);
            break;
         case MOBILE_DATA_CONNECTED:
            newIntent.putExtra("Status", NetworkUtil.Status.MOBILE_DATA_CONNECTED);
            PositionService.log(LogType.MISCELLANEOUS.toString() + " Network-Status " + NetworkUtil.Status.MOBILE_DATA_CONNECTED);
            break;
         case WIFI_CONNECTED:
            newIntent.putExtra("Status", NetworkUtil.Status.WIFI_CONNECTED);
            PositionService.log(LogType.MISCELLANEOUS.toString() + " Network-Status " + NetworkUtil.Status.WIFI_CONNECTED);
            break;
      }

      context.sendBroadcast(newIntent);
   }
}
