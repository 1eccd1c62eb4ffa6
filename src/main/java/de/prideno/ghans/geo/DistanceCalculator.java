package de.prideno.ghans.geo;

import de.prideno.ghans.geo.model.Coordinate;

/**
 * 
 * Rechnet anhand von GeoKoordinaten die Entfernung am Boden aus.
 * 
 */
public final class DistanceCalculator {

  /**
   * The radius is in kilometers, so every distance in this class is in km. GeodeticCalculator
   * works in meters.
   */
  private static final double MEAN_EARTH_RADIUS = 6372.797; // In km

  private Coordinate lastCoordinate;

  private double distance;

  private int updateCounter;

  /**
   * 0.005 km is 5 m. Moves at or below this count as zero.
   */
  private static final double MIN_DISTANCE_IN_KM = 0.005;

  /**
   * 
   * Setzt DistanceCalculator zurück auf seine Anfangswerte.
   * 
   */
  public void reset() {
    lastCoordinate = null;
    distance = 0;
    updateCounter = 0;
  }

  /**
   * 
   * Fügt der DistanceClass ein Koordinatenpaar hinzu, welche zur Berechnung herangezogen wird.
   * 
   * @param coordinate
   *          Koordinate, die hinzugefügt wird.
   * @return Zurückgelegte Entfernung in km seit der letzten gezählten Koordinate, sonst 0.
   */
  public double addCoordinate(final Coordinate coordinate) {
    if (coordinate == null) {
      throw new IllegalArgumentException("Coordinate to add is null");
    }

    double km = 0;
    // The first coordinate only anchors the track: it returns 0 and leaves the counter at 0.
    if (lastCoordinate != null) {
      km = getDistance(lastCoordinate, coordinate);
      // if the distance is below the MIN_DISTANCE_IN_KM ignore the coordinate
      if (km > MIN_DISTANCE_IN_KM) {
        // The anchor advances only on a counted move. Small steps therefore accumulate against the
        // same anchor instead of being lost: two 3 m steps give 6 m from the anchor, which is
        // counted.
        lastCoordinate = coordinate;
        distance += km;
      }

      else {
        km = 0;
      }

      // Every coordinate after the first is counted here, including ignored ones.
      updateCounter++;
    } else {
      lastCoordinate = coordinate;
      distance = 0;
      updateCounter = 0;
    }
    return km;
  }

  /**
   * 
   * Berechnung der Entfernung zwischen den beiden GeoKoordinaten.
   * 
   * @param firstCoordinate
   *          Koordinate a
   * @param secondCoordinate
   *          Koordinate b
   * @return Unverrundete Entfernung in km.
   */
  public static double getDistance(final Coordinate firstCoordinate, final Coordinate secondCoordinate) {
    double dlat;
    double dlong;
    double lat1;
    double lng1;
    double lat2;
    double lng2;
    double a;
    double c;
    // A null argument yields 0 instead of an exception.
    if (firstCoordinate == null || secondCoordinate == null) {
      return 0;
    }

    lat1 = firstCoordinate.getLatitude() * 0.017453292519943295;
    lng1 = firstCoordinate.getLongitude() * 0.017453292519943295;

    lat2 = secondCoordinate.getLatitude() * 0.017453292519943295;
    lng2 = secondCoordinate.getLongitude() * 0.017453292519943295;

    dlat = lat2 - lat1;
    dlong = lng2 - lng1;

    a = Math.sin(dlat / 2) * Math.sin(dlat / 2)
        + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dlong / 2) * Math.sin(dlong / 2);
    // Haversine form. atan2 keeps the result accurate for very short distances.
    c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    return MEAN_EARTH_RADIUS * c;
  }

  /**
   * 
   * Liefert die Entfernung in Kilometern zurück.
   * 
   * @return Entfernung in km zur ersten Koordinate.
   */
  public double getDistance() {
    return distance;
  }

  /**
   * Liefert die Anzahl von hinzugefügten Koordinaten, um die Entfernung zu berechnen.
   *
   * @return Anzahl der hinzugefügte Koordinaten.
   */
  public int getUpdateCounter() {
      return updateCounter;
  }

}
