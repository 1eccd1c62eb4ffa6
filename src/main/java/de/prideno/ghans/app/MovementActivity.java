package de.prideno.ghans.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import de.prideno.ghans.datastore.CoordinateStore;
import de.prideno.ghans.datastore.FileStore;
import de.prideno.ghans.geo.MovingAverage;
import de.prideno.ghans.geo.model.Coordinate;

/**
 * The launcher screen: starts the PositionService and shows the movement recorded so far, one
 * coordinate a line.
 */
public class MovementActivity extends Activity
{
	private CoordinateStore store;

	private TextView movement;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movement);
		movement = (TextView) findViewById(R.id.movement);
		store = new FileStore();
		startService(new Intent(this, PositionService.class));
	}

	/**
	 * The store is read again each time the screen is shown.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		StringBuilder lines = new StringBuilder();
		for (Coordinate coordinate : store.getAll())
		{
			lines.append(MovingAverage.dump(coordinate));
		}
		movement.setText(lines);
	}
}
