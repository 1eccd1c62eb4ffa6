/*
 * Tests whether positions fall inside a CircleArea or a PolygonArea. at takes longitude first,
 * then latitude. polygon closes the ring of corners into edges. The polygon cases put points just
 * inside and just outside slanted edges, an edge across the prime meridian, and vertices level
 * with the point, where the edge count could otherwise come out wrong.
 */
package de.prideno.ghans.geo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AreaTest
{
	private static GeodeticPosition at(double longitude, double latitude)
	{
		return GeodeticPosition.create(longitude, latitude);
	}

	private static PolygonArea polygon(GeodeticPosition... corners)
	{
		GeodeticPath[] paths = new GeodeticPath[corners.length];
		for (int i = 0; i < corners.length; i++)
		{
			// The modulo joins the last corner back to the first. With four corners, i = 3 gives
			// the edge from corner 3 to corner 0.
			paths[i] = new GeodeticPath(corners[i], corners[(i + 1) % corners.length]);
		}
		return new PolygonArea(paths);
	}

	@Test
	public void aCircleHoldsWhatLiesWithinItsRadius()
	{
		GeodeticPosition center = at(13.4, 52.5);
		CircleArea circle = new CircleArea(center, 1000);
		// The radius is in meters, and the circle's edge must be resolved to within a meter: 999 m
		// east is inside and 1001 m east is outside.
		assertTrue(circle.containsPosition(GeodeticCalculator.getEasternPosition(center, 999)));
		assertFalse(circle.containsPosition(GeodeticCalculator.getEasternPosition(center, 1001)));
	}

	@Test
	public void aPolygonTellsInsideFromOutside()
	{
		PolygonArea area = polygon(at(0, 0), at(1, 0), at(1, 1), at(0, 1));

		// The unit square, with one point inside near each of two corners and one point just past
		// each of its four sides.
		assertTrue(area.containsPosition(at(0.5, 0.5)));
		assertTrue(area.containsPosition(at(0.9, 0.1)));
		assertFalse(area.containsPosition(at(1.5, 0.5)));
		assertFalse(area.containsPosition(at(-0.5, 0.5)));
		assertFalse(area.containsPosition(at(0.5, 1.5)));
		assertFalse(area.containsPosition(at(0.5, -0.5)));
	}

	@Test
	public void aSlantedEdgeIsCrossedOnItsRightSideOnly()
	{
		PolygonArea area = polygon(at(0, 0), at(2, 0), at(1, 2));

		// At latitude 1 the left edge from (0,0) to (1,2) is at longitude 0.5 and the right edge
		// from (2,0) to (1,2) at 1.5. So 0.9 and 1.4 lie inside, while 0.2 and 1.8 lie outside.
		assertTrue(area.containsPosition(at(0.9, 1)));
		assertTrue(area.containsPosition(at(1.4, 1)));
		assertFalse(area.containsPosition(at(0.2, 1)));
		assertFalse(area.containsPosition(at(1.8, 1)));
	}

	@Test
	public void anEdgeAcrossThePrimeMeridianIsCrossedOnItsRightSideOnly()
	{
		PolygonArea area = polygon(at(-1, 0), at(3, 0), at(1, 2));

		// At latitude 1 the edge from (-1,0) to (1,2) is at longitude 0, so 0.5 is inside and -0.5
		// is outside. At latitude 0.5 that edge is at -0.5, so -1 is outside.
		assertTrue(area.containsPosition(at(0.5, 1)));
		assertFalse(area.containsPosition(at(-0.5, 1)));
		assertFalse(area.containsPosition(at(-1, 0.5)));
	}

	@Test
	public void aPositionLevelWithAVertexCrossesOneOfItsEdges()
	{
		PolygonArea diamond = polygon(at(0, 0), at(1, 1), at(2, 0), at(1, -1));

		// Latitude 0 runs through the vertices (0,0) and (2,0), and latitude 1 through the top
		// vertex (1,1). The expected results hold only if each such vertex counts as one crossing.
		assertTrue(diamond.containsPosition(at(0.5, 0)));
		assertTrue(diamond.containsPosition(at(1.5, 0)));
		assertFalse(diamond.containsPosition(at(2.5, 0)));
		assertFalse(diamond.containsPosition(at(0.5, 1)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aCircleRefusesANullPosition()
	{
		new CircleArea(at(0, 0), 1).containsPosition(null);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aPolygonRefusesNullPaths()
	{
		new PolygonArea(null);
	}
}
