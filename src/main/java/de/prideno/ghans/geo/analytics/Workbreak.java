package de.prideno.ghans.geo.analytics;

import de.prideno.ghans.geo.DistanceCalculator;
import de.prideno.ghans.geo.model.Coordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to analyze GPS coordinates in order to find break times during path
 * of an agent.
 * 
 *
 */
public class Workbreak {
	
	/**
	 * Returns list of coordinates which match break criteria.
	 * </br>
	 * Following model assumed: during the break, the position is in a radius of 
	 * "initial" position and during the period from the first to the last position in the 
	 * radius, there is no position outside the radius.
	 * 
	 * @param coordinates A {@link List} of of {@link Coordinate} objects 
	 * @param diagRange The diagonal range in meters within which the period must be contained
	 * @param minPeriodInSeconds Minimal period in seconds which counts as break period
	 * @return List A {@link List} of of {@link Coordinate} objects which match break criteria
	 * 
	 */
	public static List<Coordinate> diag(List<Coordinate> coordinates, long diagRange, long minPeriodInSeconds) {
		double diagRangeKm = (double) diagRange / 1000;
		List<Coordinate> workBreakCoordinates = new ArrayList<Coordinate>();
		
		int i = 0;
		int j = 0;
		int nCoordinates = coordinates.size();
		
		while(i < nCoordinates) {
			final Coordinate coordinateStart = coordinates.get(i);
			j = i + 1;
			Coordinate coordinateEnd = null;
			Coordinate coordinateBeforeEnd = null;
			while(j < nCoordinates) {
				coordinateBeforeEnd = coordinateEnd;
				coordinateEnd = coordinates.get(j);
				if(DistanceCalculator.getDistance(coordinateStart, coordinateEnd) > diagRangeKm) {
					break;
				}
				j++;
			}
			if(j == nCoordinates) {
				// No coordinate left the range, so the last one is the last in range.
				coordinateBeforeEnd = coordinateEnd;
			}
			Coordinate workBreakCoordinate = null;
			if(null == coordinateBeforeEnd) {
				// The next coordinate is out of range or there is none: no stay at all.
				workBreakCoordinate = null;
			} else {
				long attendanceInSeconds = (coordinateBeforeEnd.getCreateDate().getTime() - coordinateStart.getCreateDate().getTime()) / 1000;
				boolean belowMinPeriod = attendanceInSeconds < minPeriodInSeconds;
				if(!belowMinPeriod) {
					workBreakCoordinate = coordinateStart;
					// Continue with the first coordinate outside the range
					i = j - 1;
				} else {
					workBreakCoordinate = null;
				}
			}
			if(workBreakCoordinate != null) {
				workBreakCoordinates.add(workBreakCoordinate);
			}
			i++;
		}
		return workBreakCoordinates;
	}
	
	
	
}
