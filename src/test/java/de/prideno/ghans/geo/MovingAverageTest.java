/*
 * Exercises MovingAverage's windowed mean and Kalman smoothing of coordinate tracks, the
 * KalmanLatLon filter on its own, and the text dumps. TRACK's fields rise evenly from fix to fix,
 * so each expected average is a plain midpoint.
 */
package de.prideno.ghans.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import de.prideno.ghans.geo.model.Coordinate;

public class MovingAverageTest
{
	private static final List<Coordinate> TRACK = Arrays.asList(new Coordinate("a", 10, 20, 10, 4, 0L),
			new Coordinate("a", 12, 22, 30, 8, 1000L), new Coordinate("a", 14, 24, 50, 12, 2000L));

	@Test
	public void averagesEachPointOverItsWindow()
	{
		List<Coordinate> averaged = MovingAverage.movingAverage(TRACK, 2);
		// The first point has only itself in a window of 2, so its values stay as they are.
		assertEquals(new Coordinate("", 10, 20, 10, 4, 0L), averaged.get(0));
		// The second point is the mean of the first two: latitude (10+12)/2=11, longitude 21,
		// azimuth 20, accuracy 6, and it keeps its own time.
		assertEquals(new Coordinate("", 11, 21, 20, 6, 1000L), averaged.get(1));
		assertEquals(new Coordinate("", 13, 23, 40, 10, 2000L), averaged.get(2));
		// headings either side of north average to north, not south
		List<Coordinate> north = Arrays.asList(new Coordinate("a", 0, 0, 350, 1, 0L), new Coordinate("a", 0, 0, 20, 1, 0L));
		// 350 and 20 lie 30 degrees apart across north, so they average to 5; a plain mean would
		// give 185.
		assertEquals(5, MovingAverage.movingAverage(north, 2).get(1).getAzimuth());

		// With a window of 1 the very same object comes back, not a copy.
		assertSame(TRACK.get(1), MovingAverage.movingAverage(TRACK, 1).get(1));
		assertTrue(MovingAverage.movingAverage(new ArrayList<Coordinate>()).isEmpty());
	}

	@Test
	public void theKalmanFilterWeighsEachFixByItsAccuracy()
	{
		// equal accuracy and no time passed: the estimate goes half way, its variance halves
		KalmanLatLon kalman = new KalmanLatLon(1, 0, 0, 10, 0);
		kalman.update(1, 2, 10, 0);
		assertEquals(0.5, kalman.getLatitude(), 1e-12);
		assertEquals(1, kalman.getLongitude(), 1e-12);
		// An accuracy of 10 is a variance of 100; halving it gives 50, and the accuracy is its
		// root.
		assertEquals(Math.sqrt(50), kalman.getAccuracy(), 1e-6);

		List<Coordinate> smoothed = MovingAverage.movingKalman(TRACK);
		assertEquals(TRACK.get(0), smoothed.get(0));
		// The first smoothed point equals the first fix but is a separate object.
		assertNotSame(TRACK.get(0), smoothed.get(0));
		assertTrue(smoothed.get(1).getLatitude() > 10 && smoothed.get(1).getLatitude() < 12);
		// The azimuth passes through unsmoothed.
		assertEquals(30, smoothed.get(1).getAzimuth());
	}

	@Test
	public void dumpsACoordinateAsOneLine()
	{
		// The date is formatted here with the same pattern and default time zone, so the assert
		// does not depend on where it runs.
		String date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(TRACK.get(1).getCreateDate());
		assertEquals(" [" + date + "] (22.000000/12.000000); 030\u00b0 \n", MovingAverage.dump(TRACK.get(1)));

		String rows = MovingAverage.dump(TRACK, MovingAverage.movingAverage(TRACK, 2));
		// Rows are labelled by their 1-based position; the first point, whose average equals its
		// fix, gets no row.
		assertFalse(rows.contains("   1) "));
		assertTrue(rows.contains("   2) ") && rows.contains("   3) "));
	}
}
