/*
 * Starts MovementActivity in a new task whenever this receiver gets a broadcast, whatever the
 * intent's action.
 */
package de.prideno.ghans.app.kiosk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.prideno.ghans.app.MovementActivity;

public class BootReceiver extends BroadcastReceiver
{
   @Override
   public void onReceive(Context context, Intent intent)
   {
      Intent myIntent = new Intent(context, MovementActivity.class);
      // A new task is needed because a receiver's context is not an activity.
      myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(myIntent);
   }
}
