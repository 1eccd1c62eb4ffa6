package de.prideno.ghans.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.prideno.ghans.geo.model.Coordinate;

public class DistanceCalculatorTest
{
	/** One degree of longitude on the equator in km, on the calculator's mean earth radius. */
	private static final double DEGREE_KM = 111.2263;

	private static Coordinate at(double longitude)
	{
		return new Coordinate("agent", 0, longitude, 0, 1);
	}

	@Test
	public void sumsTheTrackAndLetsSmallStepsAddUpAgainstTheAnchor()
	{
		DistanceCalculator track = new DistanceCalculator();
		assertEquals(0, track.addCoordinate(at(0)), 0);
		assertEquals(DEGREE_KM, track.addCoordinate(at(1)), 1e-3);

		// 3 m steps: the first is ignored, the second counts 6 m from the anchor
		double step = 0.003 / DEGREE_KM;
		assertEquals(0, track.addCoordinate(at(1 + step)), 0);
		assertEquals(0.006, track.addCoordinate(at(1 + 2 * step)), 1e-6);
		assertEquals(DEGREE_KM + 0.006, track.getDistance(), 1e-3);
		assertEquals(3, track.getUpdateCounter());

		track.reset();
		assertEquals(0, track.getDistance(), 0);
		assertEquals(0, DistanceCalculator.getDistance(null, at(1)), 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aNullCoordinateIsRefused()
	{
		new DistanceCalculator().addCoordinate(null);
	}
}
