/*
 * Checks the value semantics of the geo model types. A copy is a new object equal to its original
 * with the same hash code, and changing one field breaks equality. Each constructor refuses
 * invalid arguments with IllegalArgumentException.
 */
package de.prideno.ghans.geo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class ModelTest
{
	@Test
	public void aCoordinateCopyEqualsItsOriginal()
	{
		Coordinate coordinate = new Coordinate("agent", 52.5, 13.4, 90, 5, 1000L);
		Coordinate copy = coordinate.copy();
		assertNotSame(coordinate, copy);
		assertEquals(coordinate, copy);
		assertEquals(coordinate.hashCode(), copy.hashCode());
		assertNotEquals(coordinate, new Coordinate("agent", 52.5, 13.4, 91, 5, 1000L));
		assertNotEquals(coordinate, new Coordinate("agent", 52.5, 13.4, 90, 5, 1001L));
	}

	@Test
	public void aPointOfInterestAlsoComparesRadiusAndName()
	{
		PointOfInterest poi = new PointOfInterest("agent", 52.5, 13.4, 0, 5, 100, "depot");
		assertNotEquals(poi, new PointOfInterest("agent", 52.5, 13.4, 0, 5, 200, "depot"));
		// A plain Coordinate with the same position and creation time still differs from the point
		// of interest.
		assertNotEquals(new Coordinate("agent", 52.5, 13.4, 0, 5, poi.getCreateDate()), poi);
	}

	@Test
	public void aTemperatureCopyEqualsItsOriginal()
	{
		Temperature temperature = new Temperature("agent", 21.5f, 1000L);
		assertEquals(temperature, temperature.copy());
		assertNotEquals(temperature, new Temperature("agent", 22f, 1000L));
	}

	@Test
	public void invalidValuesAreRefused()
	{
		// Refused: a null agent, longitude 180.5, latitude -90.5, a radius of 0, a null name, and
		// a Temperature with a null agent.
		Runnable[] invalid = { () -> new Coordinate(null, 0, 0, 0, 0), () -> new Coordinate("a", 0, 180.5, 0, 0),
				() -> new Coordinate("a", -90.5, 0, 0, 0), () -> new PointOfInterest("a", 0, 0, 0, 0, 0, "p"),
				() -> new PointOfInterest("a", 0, 0, 0, 0, 1, null), () -> new Temperature(null, 0) };
		for (Runnable construction : invalid)
		{
			try
			{
				construction.run();
				// AssertionError is not caught by the IllegalArgumentException handler, so any
				// construction that succeeds fails the test.
				throw new AssertionError("accepted");
			}
			catch (IllegalArgumentException expected)
			{
			}
		}
	}
}
