/*
 * Tests whether a GeodeticPosition lies inside a polygon given as GeodeticPath edges, by the
 * parity of edges crossed by a ray from the position toward smaller longitudes. containsPosition
 * visits edges in order of their leftmost longitude and skips edges whose endpoints share a
 * latitude. It orders each remaining edge's endpoints by latitude and asks isInBounds whether the
 * ray crosses it, passing the parity so far to settle positions lying on an edge.
 */
package de.prideno.ghans.geo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PolygonArea extends AbstractArea {

		private static final long serialVersionUID = 1L;
		
		private final GeodeticPath[] paths;
		
		/**
	 * Constructor
	 * 
	 * @param pPaths
	 */
		public	PolygonArea(GeodeticPath[] pPaths) {
				if (pPaths == null) {
						throw new IllegalArgumentException("GeodeticPath is NULL"); //$NON-NLS-1$
				}
				// Cloning keeps later changes to the caller's array away from the edges; the
				// GeodeticPath objects themselves stay shared.
				this.paths = pPaths.clone();
		}

		/*
		 * Counts the edges crossed by a ray from the position; an odd count means inside.
		 */
		@Override
		public boolean containsPosition(GeodeticPosition pPosition) {
				if (pPosition == null) {
						throw new IllegalArgumentException("Position is null"); //$NON-NLS-1$
				}
				
				int intersectionCount = 0;
				GeodeticPath[] sorted = getLRSortedPaths();
				for (int i = 0; i < sorted.length; i++) {
						GeodeticPosition start = sorted[i].getStart();
						GeodeticPosition end = sorted[i].getEnd();
						
						if (start.getLatitude() != end.getLatitude()) {
								// The map orders the two endpoints by latitude; their latitudes
								// differ here, so it always holds two keys and index 1 is the
								// higher end.
								Map<Double, GeodeticPosition> latitudeMap = new HashMap<>();
								latitudeMap.put(start.getLatitude(), start);
								latitudeMap.put(end.getLatitude(), end);
								
								List<Double> keys = new ArrayList<>(latitudeMap.keySet());
								Collections.sort(keys);
								
								GeodeticPosition lowBound = latitudeMap.get(keys.get(0));
								GeodeticPosition highBound = latitudeMap.get(keys.get(1));
								// The current parity goes in, so ties such as a position on an
								// edge depend on the edges counted earlier, and the visiting order
								// matters there.
								if (isInBounds(lowBound, highBound, pPosition, intersectionCount % 2 != 0)) {
										intersectionCount++;
								}
						}
				}
				return intersectionCount % 2 != 0;
		}

		private boolean isInBounds(GeodeticPosition pLowBound, GeodeticPosition pHighBound, GeodeticPosition pPosition, boolean pIsCurrentlyContained) {
				// An edge can count only when the position's latitude is within its span; it then
				// counts outright if both endpoints lie west of the position, and otherwise the
				// slope and tie tests decide.
				if(isInHorizontalBounds(pLowBound, pHighBound, pPosition)){
						if(!hasCompletelyPassedVerticalBounds(pLowBound, pHighBound, pPosition)){
								if(hasPassedVerticalBoundsAndIsStillInBounds(pLowBound, pHighBound, pPosition, pIsCurrentlyContained)){
										return true;
								}else{
										return false;
								}
						}else{
								return true;
						}
				}else{
						return false;
				}
		}

		/**
		 * The low end is inclusive and the high end exclusive, so a position level with a vertex is
		 * in bounds for one of its edges where the outline passes the vertex, and for both or none
		 * where the outline turns there.
		 */
		private boolean isInHorizontalBounds(GeodeticPosition pLowBound, GeodeticPosition pHighBound, GeodeticPosition pPosition) {
				if (pLowBound.getLatitude() == pHighBound.getLatitude()) {
						return false;
				}
				return (pLowBound.getLatitude() <= pPosition.getLatitude() && pPosition.getLatitude() < pHighBound.getLatitude());
		}

		private boolean hasCompletelyPassedVerticalBounds(GeodeticPosition pLowBound, GeodeticPosition pHighBound, GeodeticPosition pPosition) {
				double lowLongitude = pLowBound.getLongitude();
				double highLongitude = pHighBound.getLongitude();
				double longitude = pPosition.getLongitude();
				return ((lowLongitude < longitude) && (highLongitude < longitude));
		}

		private boolean hasPassedVerticalBoundsAndIsStillInBounds(GeodeticPosition pLowBound, GeodeticPosition pHighBound,
																															GeodeticPosition pPosition, boolean pIsCurrentlyContained) {
				double lowLongitude = pLowBound.getLongitude();
				double highLongitude = pHighBound.getLongitude();
				double longitude = pPosition.getLongitude();
				// A vertical edge on the position's longitude holds the position; returning the
				// inverse of the parity makes the count odd after this edge either way.
				if ((longitude == lowLongitude) && (longitude == highLongitude)) {
						return !pIsCurrentlyContained;
				}
				if ((longitude > highLongitude) && (longitude > lowLongitude)) {
						return false;
				}
				if ((longitude < highLongitude) && (longitude < lowLongitude)) {
						return false;
				}
				double boundSlope;
				try {
						if(lowLongitude < highLongitude){
								boundSlope = calculateSlope(pLowBound, pHighBound);
						}else{
								boundSlope = calculateSlope(pHighBound, pLowBound);
						}
				} catch (ArithmeticException exc) {
						return !pIsCurrentlyContained;
				}
				double positionSlope;
				try {
						if (lowLongitude < highLongitude) {
								positionSlope = calculateSlope(pPosition, pHighBound);
						} else {
								positionSlope = calculateSlope(pHighBound, pPosition);
						}
				} catch (ArithmeticException exc) {
						return true;
				}
				// Comparing the slope from the position to the high end with the edge's slope
				// tells the side. Example with (longitude, latitude): edge (0,0)-(2,2) has slope
				// 1; position (1.5, 1) gives (2-1)/(2-1.5) = 2 > 1, so it lies east and the ray
				// crosses; (0.5, 1) gives 1/1.5 ≈ 0.67, so no crossing.
				if (positionSlope > boundSlope) {
						return true;
				}
				// A position exactly on the edge line is treated like the vertical case and leaves
				// the count odd.
				if (positionSlope == boundSlope) {
						return !pIsCurrentlyContained;
				}
				return false;
		}

		/**
		 * Swapping the arguments gives the same value; equal longitudes throw ArithmeticException,
		 * which both callers catch.
		 */
		private double calculateSlope(GeodeticPosition pOne, GeodeticPosition pTwo) {
				if (pOne.getLongitude() == pTwo.getLongitude()) {
						throw new ArithmeticException("same logitudes"); //$NON-NLS-1$
				}
				return (pTwo.getLatitude() - pOne.getLatitude()) / (pTwo.getLongitude() - pOne.getLongitude());
		}

		/**
		 * @return the paths sorted by the longitude of their most left position
	 */
		private GeodeticPath[] getLRSortedPaths() {
				// Buckets paths by leftmost longitude and emits the buckets in ascending order;
				// paths sharing a longitude keep their array order, and the result is as long as
				// paths.
				Map<Double, List<GeodeticPath>> longitudeMap = new HashMap<>();
				for (int i = 0; i < paths.length; i++) {
						GeodeticPath path = paths[i];
						GeodeticPosition position = path.getMostLeftPosition();
						double longitude = position.getLongitude();
						if (!longitudeMap.containsKey(longitude)) {
								longitudeMap.put(longitude, new ArrayList<GeodeticPath>());
						}
						longitudeMap.get(longitude).add(path);
				}

				List<Double> keys = new ArrayList<>(longitudeMap.keySet());
				Collections.sort(keys);

				GeodeticPath[] sortedPaths = new GeodeticPath[paths.length];
				int pathCount = 0;
				for (Iterator<Double> iter = keys.iterator(); iter.hasNext();) {
						double key = iter.next();
						List<GeodeticPath> geodeticPaths = longitudeMap.get(key);
						for (Iterator<GeodeticPath> iterator = geodeticPaths.iterator(); iterator.hasNext();) {
								sortedPaths[pathCount] = iterator.next();
								pathCount++;
						}
				}
				return sortedPaths;
		}

}
