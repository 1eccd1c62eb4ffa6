/*
 * Checks that Workbreak.diag reports a stay within the given radius lasting at least the given
 * time as a break, by its first fix.
 */
package de.prideno.ghans.geo.analytics;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import de.prideno.ghans.geo.model.Coordinate;

public class WorkbreakTest
{
	/** Three fixes within 30 m over ten minutes, then one 1.1 km away. */
	private static final List<Coordinate> TRACK = Arrays.asList(new Coordinate("a", 52.5, 13.4, 0, 5, 0L),
			new Coordinate("a", 52.5001, 13.4001, 0, 5, 300000L), new Coordinate("a", 52.5002, 13.4002, 0, 5, 600000L),
			new Coordinate("a", 52.51, 13.4, 0, 5, 900000L));

	@Test
	public void aLongEnoughStayIsTheOnlyBreak()
	{
		// The stay runs from 0 to exactly 600000 ms, so a limit of 600 is met; the fix 1.1 km off
		// ends it.
		assertEquals(Arrays.asList(TRACK.get(0)), Workbreak.diag(TRACK, 100, 600));
	}

	@Test
	public void aShortStayOrNoStayIsNoBreak()
	{
		// One second more than the stay lasts, and no break is reported.
		assertEquals(Arrays.asList(), Workbreak.diag(TRACK, 100, 601));
	}
}
