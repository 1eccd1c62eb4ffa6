package de.prideno.ghans.app;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

/**
 * Starts the app in Robolectric as Android does, the host's part and no more: BOOT_COMPLETED, the
 * activity that BootReceiver started, the service that the activity started. Prints the screen;
 * the log shows on the console. Not part of the test suite: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun
{
	@Test
	public void run() throws InterruptedException
	{
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(app.getMainLooper()).idle();
		ActivityController<MovementActivity> activity = Robolectric
				.buildActivity(MovementActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		Robolectric.buildService(PositionService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		shadowOf(app.getMainLooper()).idle();

		// time for the GHANS handshake and the server's first telegram
		Thread.sleep(2000);
		TextView movement = (TextView) activity.get().findViewById(R.id.movement);
		System.out.println("=== MovementActivity shows:\n" + movement.getText() + "=== end of screen");
	}
}
