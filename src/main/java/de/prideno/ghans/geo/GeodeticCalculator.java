package de.prideno.ghans.geo;

/**
 * Liefert interessante Informationen zu Positionen auf der Erdoberfläche.
 * 
 */
public final class GeodeticCalculator {

  /** Bearing to the east in degrees. */
  private static final int EASTERN_BEARING = 90;

  /** Bearing to the south in degrees. */
  private static final int SOUTHERN_BEARING = 180;

  /** Equatorial radius of the World Geodetic System 84 in meter unit. */
  private static final double WGS84_RADIUS = 6378137d;

  /**
   * Utility class does not provide public constructor.
   */
  private GeodeticCalculator() {
    // Do nothing..
  }
  
  /**
   * Get the distance between two positions in meter on the earth surface.
   * 
   * @param startPosition
   * 	      Start position
   * @param endPosition
   *        End position
   * @return Distance between start and end in meter unit
   */
  static public double getDistance(final GeodeticPosition startPosition, final GeodeticPosition endPosition) {

    // Get the latitude and longitude angle of the position in radian.
    double lat1Rad = Math.toRadians(startPosition.getLatitude());
    // Both positions must be non-null, because their coordinates are read without a check.
    double lat2Rad = Math.toRadians(endPosition.getLatitude());
    double long1Rad = Math.toRadians(startPosition.getLongitude());
    double long2Rad = Math.toRadians(endPosition.getLongitude());

    double sinLat1 = Math.sin(lat1Rad);
    double sinLat2 = Math.sin(lat2Rad);
    double cosLat1 = Math.cos(lat1Rad);
    double cosLat2 = Math.cos(lat2Rad);
    double cosLongitudeDifference = Math.cos(long2Rad - long1Rad);

    // Spherical law of cosines on a sphere with the WGS84 equatorial radius. The result is in
    // meters. Rounding can put phi just above 1 for equal positions, where acos would give NaN.
    double phi = sinLat1 * sinLat2 + cosLat1 * cosLat2 * cosLongitudeDifference;
    double distance = WGS84_RADIUS * Math.acos(Math.min(1d, phi));

    return distance;
  }

  /**
   * Get the position relative to a start at the distance to the east.
   * 
   * @param startPosition
   *          Position from which to calculate the relative position to the east.
   * @param distance
   *          Distance to the east relative to the start position.
   * @return Relative position to a start at the distance to the east.
   */
  static public GeodeticPosition getEasternPosition(final GeodeticPosition startPosition, final double distance) {
    // 90 is only the initial bearing. The path is a great circle, so away from the equator the
    // latitude drifts: lat2 = asin(cos(d/R)·sin(lat1)) moves toward the equator.
    return getDestinationPosition(startPosition, distance, EASTERN_BEARING);
  }

  /**
   * Get the position relative to a start at the distance to the south.
   * 
   * @param startPosition
   *          Position from which to calculate the relative position to the south.
   * @param distance
   *          Distance to the south relative to the start position.
   * @return Relative position to a start at the distance to the south.
   */
  static public GeodeticPosition getSouthernPosition(final GeodeticPosition startPosition, final double distance) {
    // With bearing 180 the longitude term is practically zero, so the longitude stays essentially
    // unchanged.
    return getDestinationPosition(startPosition, distance, SOUTHERN_BEARING);
  }

  /**
   * Get the initial bearing relative to north pole from a start to a destination position on the earth surface.
   * 
   * @param start
   * 	      Start position
   * @param destination
   *        Destination position
   * @return Initial bearing relative to north pole in degrees
   */
  static public double getInitialBearing(final GeodeticPosition start, final GeodeticPosition destination) {

    // Get the latitude and longitude angle of the position in radian.
    double lat1Rad = Math.toRadians(start.getLatitude());
    double lat2Rad = Math.toRadians(destination.getLatitude());
    double long1Rad = Math.toRadians(start.getLongitude());
    double long2Rad = Math.toRadians(destination.getLongitude());

    double sinLat1 = Math.sin(lat1Rad);
    double sinLat2 = Math.sin(lat2Rad);
    double sinLongitudeDifference = Math.sin(long2Rad - long1Rad);
    double cosLat1 = Math.cos(lat1Rad);
    double cosLat2 = Math.cos(lat2Rad);
    double cosLongitudeDifference = Math.cos(long2Rad - long1Rad);

    // bearing = atan2(sin(lon2-lon1)*cos(lat2),
    // cos(lat1)*sin(lat2)-sin(lat1)*cos(lat2)*cos(lon2-lon1))
    double y = sinLongitudeDifference * cosLat2;
    // x and y are the atan2 arguments given in the formula above.
    double x = cosLat1 * sinLat2 - sinLat1 * cosLat2 * cosLongitudeDifference;

    // Get the angle in radians
    double bearing = Math.atan2(y, x);
    // Convert from radians to degrees
    double degrees = Math.toDegrees(bearing);
    // Normalize result range from 0 - 360 degrees
    double normalizedResult = (degrees + 360d) % 360d;

    // The result lies in [0, 360). For example, an atan2 result of -90 degrees becomes 270.
    return normalizedResult;
  }
  
  /**
   * Get the final bearing relative to north pole from a start to a destination position on the earth surface.
   * 
   * @param start
   * 	      Start position
   * @param destination
   *        Destination position
   * @return Final bearing relative to north pole in degrees
   */
  static public double getFinalBearing(final GeodeticPosition start, final GeodeticPosition destination) {
    // The final bearing is the initial bearing from destination back to start, turned by 180: 45
    // gives 225.
    double initialBearing = getInitialBearing(destination, start);
    double finalBearing = (initialBearing + 180d) % 360d;
    return finalBearing;
  }

  /**
   * Get the final position at the distance from a start to a final position in the direction dictated by the bearing.
   * 
   * @param start
   * 	    Start position
   * @param distance
   * 		Distance between start and destination position
   * @param initialBearing
   * 		Initial bearing relative to north pole of destination point
   * @return Final position at the distance from a start to a final position
   */
  static public GeodeticPosition getDestinationPosition(GeodeticPosition start, double distance, double initialBearing) {

    // Get the latitude and longitude angle of the position in radian.
    double lat1Rad = Math.toRadians(start.getLatitude());
    // distance must be in meters, because it is divided by the radius in meters to get an angle in
    // radians.
    double long1Rad = Math.toRadians(start.getLongitude());
    double bearingRad = Math.toRadians(initialBearing);

    double sinLat1 = Math.sin(lat1Rad);
    double cosLat1 = Math.cos(lat1Rad);

    double lat2Rad = Math.asin(Math.cos(distance / WGS84_RADIUS) * sinLat1 + Math.sin(distance / WGS84_RADIUS) * cosLat1 * Math.cos(bearingRad));
    double sinLat2 = Math.sin(lat2Rad);
    // The longitude is not wrapped into -180 to 180, so it can leave that range near the
    // antimeridian.
    double long2Rad = long1Rad + Math.atan2(Math.sin(bearingRad) * Math.sin(distance / WGS84_RADIUS) * cosLat1, Math.cos(distance / WGS84_RADIUS) - sinLat1 * sinLat2);

    double long2 = Math.toDegrees(long2Rad);
    double lat2 = Math.toDegrees(lat2Rad);
    return GeodeticPosition.create(long2, lat2);
  }

}
