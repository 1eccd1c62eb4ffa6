/*
 * Checks GeodeticCalculator's spherical functions against known values: equator distance,
 * great-circle bearings, destinations along a bearing, and a round trip through
 * getDestinationPosition. Also checks that both antimeridian longitudes give one equal
 * GeodeticPosition.
 */
package de.prideno.ghans.geo;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GeodeticCalculatorTest
{
	/** One degree of the WGS84 equator in meters. */
	private static final double DEGREE = 111319.49;

	/**
	 * create takes longitude first, then latitude, as the getLongitude asserts below show.
	 */
	private static final GeodeticPosition ORIGIN = GeodeticPosition.create(0, 0);

	@Test
	public void distanceAndBearingsOnTheSphere()
	{
		assertEquals(DEGREE, GeodeticCalculator.getDistance(ORIGIN, GeodeticPosition.create(1, 0)), 0.01);
		// a great circle leaving the equator at 45 degrees tops out at 45 north, 90 east, heading east
		GeodeticPosition top = GeodeticPosition.create(90, 45);
		assertEquals(45, GeodeticCalculator.getInitialBearing(ORIGIN, top), 1e-9);
		assertEquals(90, GeodeticCalculator.getFinalBearing(ORIGIN, top), 1e-9);
		// A due-west bearing comes back as 270, not as -90.
		assertEquals(270, GeodeticCalculator.getInitialBearing(ORIGIN, GeodeticPosition.create(-1, 0)), 1e-9);
		// here rounding puts the cosine of the zero angle above 1
		GeodeticPosition leipzig = GeodeticPosition.create(13.4, 51.34);
		// An exact 0 with no tolerance: Math.acos of a value above 1 would be NaN and fail this
		// assert.
		assertEquals(0, GeodeticCalculator.getDistance(leipzig, leipzig), 0);
	}

	@Test
	public void bothLongitudesOfTheAntimeridianAreOnePosition()
	{
		// The set keeps a single element only if equals and hashCode both match for the two
		// positions.
		Set<GeodeticPosition> positions = new HashSet<GeodeticPosition>(
				Arrays.asList(GeodeticPosition.create(180, 10), GeodeticPosition.create(-180, 10)));
		assertEquals(1, positions.size());
	}

	@Test
	public void destinationsFollowTheBearing()
	{
		GeodeticPosition east = GeodeticCalculator.getEasternPosition(ORIGIN, DEGREE);
		assertEquals(1, east.getLongitude(), 1e-6);
		assertEquals(0, east.getLatitude(), 1e-6);
		// Moving south keeps the longitude of 10 and lowers the latitude by one degree.
		GeodeticPosition south = GeodeticCalculator.getSouthernPosition(GeodeticPosition.create(10, 0), DEGREE);
		assertEquals(10, south.getLongitude(), 1e-6);
		assertEquals(-1, south.getLatitude(), 1e-6);

		GeodeticPosition berlin = GeodeticPosition.create(13.4, 52.5);
		GeodeticPosition paris = GeodeticPosition.create(2.35, 48.86);
		// The distance and initial bearing from Berlin to Paris must bring getDestinationPosition
		// back to Paris within 1e-6 degrees.
		GeodeticPosition reached = GeodeticCalculator.getDestinationPosition(berlin,
				GeodeticCalculator.getDistance(berlin, paris), GeodeticCalculator.getInitialBearing(berlin, paris));
		assertEquals(paris.getLongitude(), reached.getLongitude(), 1e-6);
		assertEquals(paris.getLatitude(), reached.getLatitude(), 1e-6);
	}
}
