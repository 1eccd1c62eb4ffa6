/*
 * Gathers the app's own status broadcasts into a single status display. onReceive picks an update
 * method by the intent's action. That method reads the enum under the "Status" extra and maps it
 * onto a shared Status field. After every broadcast, even one with an unmatched action,
 * updateOverallStatus shows a short toast. The four fields are static, so their values persist
 * between broadcasts even when a new receiver instance handles each one. Only the power status is
 * shown in the toast.
 */
package de.prideno.ghans.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import de.prideno.ghans.app.network.NetworkChangeReceiver;
import de.prideno.ghans.app.network.NetworkUtil;
import de.prideno.ghans.app.positioning.ProviderChangedReceiver;
import de.prideno.ghans.app.power.BatteryLevelReceiver;
import de.prideno.ghans.app.power.PowerConnectionReceiver;

public class OverallStatus extends BroadcastReceiver
{
   private static final String TAG = OverallStatus.class.getCanonicalName();

   /**
    * Static so the last known value outlives each receiver instance; null until the first matching
    * broadcast arrives.
    */
   private static Status networkStatus;

   private static Status batteryStatus;

   private static Status powerStatus;

   private static Status positioningStatus;

   @Override
   public void onReceive(Context context, Intent intent)
   {
      // Comparing from the constant side keeps an intent with a null action from throwing here.
      if (NetworkChangeReceiver.INTENT_ACTION.equals(intent.getAction()))
      {
         updateNetworkStatus(intent);
      }
      else if (PowerConnectionReceiver.INTENT_ACTION.equals(intent.getAction()))
      {
         updatePowerStatus(context, intent);
      }
      else if (ProviderChangedReceiver.INTENT_ACTION.equals(intent.getAction()))
      {
         updateProviderStatus(intent);
      }
      else if (BatteryLevelReceiver.INTENT_ACTION.equals(intent.getAction()))
      {
         updateBatteryStatus(intent);
      }

      updateOverallStatus(context);
   }

   private void updateNetworkStatus(Intent intent)
   {
      Bundle bundle = intent.getExtras();
      // The intent must carry a "Status" extra of this enum type: a missing extra leaves status
      // null, and switching on null throws NullPointerException.
      NetworkUtil.Status status = (NetworkUtil.Status) bundle.get("Status");

      switch (status)
      {
         case MOBILE_DATA_CONNECTED:
            Log.i(TAG, NetworkUtil.Status.MOBILE_DATA_CONNECTED.getMessage());
            networkStatus = Status.OK;
            break;
         case WIFI_CONNECTED:
            Log.i(TAG, NetworkUtil.Status.WIFI_CONNECTED.getMessage());
            networkStatus = Status.OK;
            break;
         case NO_INTERNET:
            Log.i(TAG, NetworkUtil.Status.NO_INTERNET.getMessage());
            networkStatus = Status.CRITICAL;
            break;
      }
   }

   private void updateBatteryStatus(Intent intent)
   {
      Bundle bundle = intent.getExtras();
      BatteryLevelReceiver.Status status = (BatteryLevelReceiver.Status)bundle.get("Status");

      switch (status)
      {
         case OK:
            Log.i(TAG, BatteryLevelReceiver.Status.OK.getMessage());
            batteryStatus = Status.OK;
            break;
         case WARNING:
            Log.i(TAG, BatteryLevelReceiver.Status.WARNING.getMessage());
            batteryStatus = Status.WARNING;
            break;
         case CRITICAL:
            Log.i(TAG, BatteryLevelReceiver.Status.CRITICAL.getMessage());
            batteryStatus = Status.CRITICAL;
            break;
      }
   }

   private void updateProviderStatus(Intent intent)
   {
      Bundle bundle = intent.getExtras();
      ProviderChangedReceiver.Status status = (ProviderChangedReceiver.Status) bundle.get("Status");
      switch (status)
      {
         case CONNECTED:
            Log.i(TAG, ProviderChangedReceiver.Status.CONNECTED.getMessage());
            positioningStatus = Status.OK;
            break;
         case DISCONNECTED:
            Log.i(TAG, ProviderChangedReceiver.Status.DISCONNECTED.getMessage());
            positioningStatus = Status.CRITICAL;
            break;
      }
   }

   private void updatePowerStatus(Context context, Intent intent)
   {
      Bundle bundle = intent.getExtras();
      PowerConnectionReceiver.Status status = (PowerConnectionReceiver.Status) bundle.get("Status");

      switch (status)
      {
         case CONNECTED:
            Log.i(TAG, PowerConnectionReceiver.Status.CONNECTED.getMessage());
            powerStatus = Status.OK;
            break;
         case DISCONNECTED:
            Log.i(TAG, PowerConnectionReceiver.Status.DISCONNECTED.getMessage());
            // Unplugging alone is not judged critical; the charge level decides how serious it is.
            double level = getBatteryLevel(context);
            Log.i(TAG, "Battery level: " + level);
            // For example, level 40 of scale 100 gives 0.4, which is a WARNING, while 10 of 100
            // gives 0.1, which is CRITICAL. The -1 returned for an unreadable level also falls
            // here as CRITICAL.
            if (level >= 0.15) {
               powerStatus = Status.WARNING;
            }
            else
            {
               powerStatus = Status.CRITICAL;
            }
            break;
      }
   }

   private void updateOverallStatus(Context context)
   {
      StringBuilder sb = new StringBuilder();
      // A power status that has never been set is shown as UNKNOWN instead of failing on null.
      sb.append("POWER: ").append( ( powerStatus == null) ? Status.UNKNOWN.getMessage() : powerStatus.getMessage()).append("\n");
      Toast toast = Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT);
      toast.show();
   }

   private double getBatteryLevel(Context context)
   {
      assert context != null;

      // Registering a null receiver for the sticky battery broadcast only returns the last battery
      // intent; no receiver stays registered.
      Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

      // -1 when level or scale is missing from the battery intent
      double returnValue = -1;
      // A scale of zero or less would make the division meaningless, so the -1 default is kept.
      if (level >= 0 && scale > 0)
      {
         // The double cast matters: integer division would turn 40/100 into 0.
         returnValue = (double) level / scale;
      }
      return returnValue;
   }
}
