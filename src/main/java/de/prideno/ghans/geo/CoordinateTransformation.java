package de.prideno.ghans.geo;

/**
 * 
 * Klasse führt die Transformation einer projizierten Lagekoordinate in eine Geokoordinate durch.
 * 
 */
public class CoordinateTransformation {

  /**
   * 
   * Transformation der Bessel-Koordinaten in eine Geokoordinate.
   * 
   * @param easting
   *          x Anteil
   * @param northing
   *          y Anteil
   * @param date
   *          Enum mit dem Geodätischen Datum des Kartenmaterials.
   * @return Lagekoordinate wird zurückgeliefert.
   * @throws PositionOutOfBoundsException
   *           Lage und Datum passen nicht zueinander.
   */
  public static GeodeticPosition dhdnToWgs84(final double easting, final double northing, final GeodeticDate date)
      throws PositionOutOfBoundsException {
    // The ellipsoid comes from the date, but the shift parameters below are fixed values for
    // Bessel to WGS84.
    final double a = date.getEllipsoid().getA();
    final double fBessel = date.getEllipsoid().getF();
    final double fwgs84 = GeodeticEllipsoid.WGS84.getF();

    // Projection happens first. It throws PositionOutOfBoundsException before any datum math when
    // easting or northing lie outside the date's range.
    final GeodeticPosition besselPosition = gaussKruegerToGeo(easting, northing, date);
    final double besselLong = besselPosition.getLongitude();
    final double besselLat = besselPosition.getLatitude();

    // Seven parameter datum transformation Bessel -> WGS 84, rotations in arc seconds
    final double rx = 4.84813681109536e-06 * 0.202; // Rx
    // 4.84813681109536e-06 is one arc second in radians. Each rotation is this factor times its
    // arc-second value.
    final double ry = 4.84813681109536e-06 * 0.045; // Ry
    final double rz = 4.84813681109536e-06 * -2.455; // Rz

    double ad;
    double dx;
    double dy;
    double dz;

    // First eccentricity squared, e² = 2f − f².
    final double e2Bessel = 2 * fBessel - fBessel * fBessel;
    final double e2wgs84 = 2 * fwgs84 - fwgs84 * fwgs84;
    // 0.017453292519943295 is pi / 180, so this converts degrees to radians.
    final double besselLongRad = besselLong * 0.017453292519943295;
    final double besselLatRad = besselLat * 0.017453292519943295;

    // ad is N, the prime vertical radius of curvature at this latitude. The cartesian conversion
    // below takes the height as zero.
    ad = a / Math.sqrt(1 - Math.pow(Math.sin(besselLatRad), 2) * e2Bessel);
    // dx, dy and dz are the geocentric X, Y and Z in meters on the source ellipsoid.
    dy = Math.cos(besselLatRad) * ad * Math.sin(besselLongRad);
    dz = (1 - e2Bessel) * ad * Math.sin(besselLatRad);
    dx = Math.cos(besselLatRad) * ad * Math.cos(besselLongRad);

    // Transformation vom Bessel- ins wgs84-System
    final double m = 1 + 6.7E-5;

    // Small-angle Helmert transform: a linearised rotation, then the scale m, then translations of
    // 598.1, 73.8 and 418.2 meters.
    final double x = 598.1 + m * (dx - rz * dy + ry * dz);
    final double y = +73.8 + m * (+rz * dx + dy - rx * dz);
    final double z = 418.2 + m * (-ry * dx + rx * dy + dz);

    // Latitude comes from inverting z = (1 − e²)·N·sin(lat) with rb = N·cos(lat). This holds only
    // for a point at height zero, so no iteration is done. 57.29577951308232 is 180 / pi.
    final double rb = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    final double latitudeWGS84 = 57.29577951308232 * Math.atan(z / rb / (1 - e2wgs84));

    double longitudeWGS84 = 0;
    // atan(y/x) alone only covers -90 to 90 degrees. For x < 0 the branches add or subtract 180 to
    // put the longitude into the correct half.
    if (x > 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(y / x);
    }
    if (x < 0 && y > 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(y / x) + 180;
    }
    if (x < 0 && y < 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(y / x) - 180;
    }

    // The GeodeticPosition constructor takes longitude first, then latitude.
    return new GeodeticPosition(longitudeWGS84, latitudeWGS84);
  }

  /**
   * 
   * Transformation der Krassowky-Koordinaten in eine Geokoordinate.
   * 
   * @param easting
   *          x Anteil
   * @param northing
   *          y Anteil
   * @param date
   *          Enum mit dem Geodätischen Datum des Kartenmaterials.
   * @return Lagekoordinate wird zurückgeliefert.
   * @throws PositionOutOfBoundsException
   *           Lage und Datum passen nicht zueinander.
   */
  public static GeodeticPosition krassowskyToWGS84(final double easting, final double northing, final GeodeticDate date)
      throws PositionOutOfBoundsException {
    final double a = date.getEllipsoid().getA();
    final double fKrassovsky = date.getEllipsoid().getF();
    final double fwgs84 = GeodeticEllipsoid.WGS84.getF();

    // Out-of-range input throws here, before any datum math.
    final GeodeticPosition krassovskyPosition = gaussKruegerToGeo(easting, northing, date);
    final double krassovskyLong = krassovskyPosition.getLongitude();
    final double krassovskyLat = krassovskyPosition.getLatitude();

    // Seven parameter datum transformation Krassowsky -> WGS 84, rotations in arc seconds
    final double rx = 4.84813681109536e-06 * -0.02; // Rx
    final double ry = 4.84813681109536e-06 * 0.25; // Ry
    final double rz = 4.84813681109536e-06 * 0.13; // Rz

    double ad;
    double dx;
    double dy;
    double dz;

    final double e2Krassovsky = 2 * fKrassovsky - fKrassovsky * fKrassovsky;
    final double e2wgs84 = 2 * fwgs84 - fwgs84 * fwgs84;
    final double krassovskyLongRad = krassovskyLong * 0.017453292519943295;
    final double krassovskyLatRad = krassovskyLat * 0.017453292519943295;

    ad = a / Math.sqrt(1 - Math.pow(Math.sin(krassovskyLatRad), 2) * e2Krassovsky);
    dy = Math.cos(krassovskyLatRad) * ad * Math.sin(krassovskyLongRad);
    dz = (1 - e2Krassovsky) * ad * Math.sin(krassovskyLatRad);
    dx = Math.cos(krassovskyLatRad) * ad * Math.cos(krassovskyLongRad);

    // Transformation vom Krassowsky- ins wgs84-System
    final double m = 1 + 1.1E-5;

    // Translations of 24, -123 and -94 meters with scale 1 + 1.1e-5. Otherwise the steps match
    // dhdnToWgs84, so a formula change in one method must be repeated in the other.
    final double x = 24 + m * (dx - rz * dy + ry * dz);
    final double y = -123 + m * (+rz * dx + dy - rx * dz);
    final double z = -94 + m * (-ry * dx + rx * dy + dz);

    final double rb = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    final double latitudeWGS84 = 57.29577951308232 * Math.atan(z / rb / (1 - e2wgs84));

    double longitudeWGS84 = 0;
    if (x > 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(y / x);
    }
    if (x < 0 && y > 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(y / x) + 180;
    }
    if (x < 0 && y < 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(y / x) - 180;
    }

    return new GeodeticPosition(longitudeWGS84, latitudeWGS84);
  }

  /**
   * 
   * Transformation der UTM-Koordinaten des Referenzellipsoider GRS80 in eine Geokoordinate des WGS84-Ellipsoiden.
   * 
   * @param easting
   *          x Anteil
   * @param northing
   *          y Anteil
   * @param date
   *          Enum mit dem Geodätischen Datum des Kartenmaterials.
   * @return Lagekoordinate wird zurückgeliefert.
   * @throws PositionOutOfBoundsException
   *           Lage im UTM-Koordinatensystem nicht gültig.
   */
  public static GeodeticPosition GRS80UTMToWGS84(final double easting, final double northing, final GeodeticDate date)
      throws PositionOutOfBoundsException {
    // The equatorial radius in meter unit of the GRS80 ellipsoid.
    final double aGRS80 = GeodeticEllipsoid.GRS80.getA();

    // The flattening parameter of the GRS80 ellipsoid.
    final double fGRS80 = GeodeticEllipsoid.GRS80.getF();

    // WGS84 flattening is used only when latitude is read back from cartesian coordinates. No
    // datum shift is applied between GRS80 and WGS84.
    final double fWGS84 = GeodeticEllipsoid.WGS84.getF();

    // UTM zone number derived from the central meridian.
    int zoneNumber = 0;

    // Only meridians 3, 9 and 15 map to zones 31, 32 and 33. The zone is used solely to rebuild
    // the central meridian in lh.
    switch (date.getMeridian()) {
      case 3:
        zoneNumber = 31;
        break;
      case 9:
        zoneNumber = 32;
        break;
      case 15:
        zoneNumber = 33;
        break;
    default:
        break;
    }

    // Polar radius of curvature
    final double c = aGRS80 / (1 - fGRS80);

    // Second eccentricity squared and its powers
    final double ex2 = (2 * fGRS80 - fGRS80 * fGRS80) / ((1 - fGRS80) * (1 - fGRS80));
    // ex2 is the second eccentricity squared, e² / (1 − f)². The series below use powers up to
    // ex8.
    final double ex4 = ex2 * ex2;
    final double ex6 = ex4 * ex2;
    final double ex8 = ex4 * ex4;

    // Series coefficients for the footpoint latitude
    final double e0 =
        0.017453292519943295 * c * (1 - 0.75 * ex2 + 45.0 * ex4 / 64.0 - 175.0 * ex6 / 256.0 + 11025.0 * ex8 / 16384.0);

    // f2, f4 and f6 are already scaled to degrees, so they add directly to a latitude in degrees.
    final double f2 = 57.29577951308232 * (0.375 * ex2 - 3.0 * ex4 / 16.0 + 213.0 * ex6 / 2048.0 - 255.0 * ex8 / 4096.0);

    final double f4 = 57.29577951308232 * (21.0 * ex4 / 256.0 - 21.0 * ex6 / 256.0 + 533.0 * ex8 / 8192.0);

    final double f6 = 57.29577951308232 * (151.0 * ex6 / 6144.0 - 453.0 * ex8 / 12288.0);

    // UTM scale factor 0.9996 on the central meridian
    double sigma = (northing / 0.9996) / e0;

    // sigma is the meridian arc (northing divided by the UTM scale 0.9996) expressed in degrees,
    // because e0 is meters per degree of latitude.
    final double sigmr = Math.PI * sigma / 180.0;

    // bf is the footpoint latitude in degrees: the latitude whose meridian arc equals the scaled
    // northing.
    final double bf = sigma + f2 * Math.sin(2.0 * sigmr) + f4 * Math.sin(4.0 * sigmr) + f6 * Math.sin(6.0 * sigmr);

    final double br = bf * Math.PI / 180.0;

    final double tan1 = Math.tan(br);
    final double tan2 = tan1 * tan1;
    final double tan4 = tan2 * tan2;

    final double cos1 = Math.cos(br);
    final double cos2 = cos1 * cos1;

    final double etasq = ex2 * cos2;
    // nd is N at the footpoint latitude. Its powers feed the series coefficients.
    double nd = c / Math.sqrt(1 + etasq);
    final double nd2 = nd * nd;
    final double nd4 = nd2 * nd2;
    final double nd6 = nd4 * nd2;
    final double nd3 = nd2 * nd;
    final double nd5 = nd4 * nd;

    // Longitude of the central meridian
    int lh = (zoneNumber - 30) * 6 - 3;
    // The central meridian comes from the zone: zone 32 gives (32 − 30) · 6 − 3 = 9 degrees.
    // Easting is measured from the false easting of 500000 m and divided by 0.9996.
    double dy = (easting - 500000.0) / 0.9996;
    final double dy2 = dy * dy;
    final double dy4 = dy2 * dy2;
    final double dy3 = dy2 * dy;
    final double dy5 = dy4 * dy;
    final double dy6 = dy3 * dy3;

    // Series coefficients for latitude and longitude
    final double b2 = -tan1 * (1 + etasq) / (2 * nd2);
    final double b4 = (5 + 3 * tan2 + 6 * etasq * (1 - tan2)) * tan1 / (24 * nd4);
    final double b6 = -tan1 * (61 + 90 * tan2 + 45 * tan4) / (720 * nd6);

    final double l1 = 1 / (nd * cos1);
    final double l3 = -(1 + 2 * tan2 + etasq) / (6 * nd3 * cos1);
    final double l5 = (5 + 28 * tan2 + 24 * tan4) / (120 * nd5 * cos1);

    // The series coefficients are in radians per power of meters, hence the conversion to degrees.
    // Longitude is added to the central meridian lh.
    final double latitude = bf + 57.29577951308232 * (b2 * dy2 + b4 * dy4 + b6 * dy6);
    final double longitude = lh + 57.29577951308232 * (l1 * dy + l3 * dy3 + l5 * dy5);

    final double e2GRS80 = 2 * fGRS80 - fGRS80 * fGRS80;
    final double e2wgs84 = 2 * fWGS84 - fWGS84 * fWGS84;
    double dx;
    double dyCartesian;
    double dz;

    final double grs80Longitude = longitude * 0.017453292519943295;
    final double grs80Latitude = latitude * 0.017453292519943295;

    // nd is reused here as N on GRS80 at the computed latitude, no longer the footpoint value.
    nd = aGRS80 / Math.sqrt(1 - Math.pow(Math.sin(grs80Latitude), 2) * e2GRS80);

    dyCartesian = Math.cos(grs80Latitude) * nd * Math.sin(grs80Longitude);
    dz = (1 - e2GRS80) * nd * Math.sin(grs80Latitude);
    dx = Math.cos(grs80Latitude) * nd * Math.cos(grs80Longitude);

    // GRS80 cartesian coordinates are read back with the WGS84 eccentricity, again assuming height
    // zero.
    final double rb = Math.sqrt(Math.pow(dx, 2) + Math.pow(dyCartesian, 2));
    final double latitudeWGS84 = 57.29577951308232 * Math.atan(dz / rb / (1 - e2wgs84));

    double longitudeWGS84 = 0;

    // The same quadrant correction as in dhdnToWgs84.
    if (dx > 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(dyCartesian / dx);
    }
    if (dx < 0 && dyCartesian > 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(dyCartesian / dx) + 180;
    }
    if (dx < 0 && dyCartesian < 0) {
      longitudeWGS84 = 57.29577951308232 * Math.atan(dyCartesian / dx) - 180;
    }

    return new GeodeticPosition(longitudeWGS84, latitudeWGS84);
  }

  /**
   * 
   * Transformation der Gauß-Krüger-Koordinaten in Geokoordinaten.
   * 
   * @param easting
   *          Rechtswert der Koordinate
   * @param northing
   *          Hochwert der Koordinate
   * @param date
   *          Enumeration mit dem Geodätischen Datum des Kartenmaterials.
   * @return Geographischen Position wird zurückgeliefert.
   * @throws PositionOutOfBoundsException
   *           Lage und Datum passen nicht zueinander.
   */
  public static GeodeticPosition gaussKruegerToGeo(final double easting, final double northing, final GeodeticDate date)
      throws PositionOutOfBoundsException {

    // Check parameter ranges
    if (easting < date.getMinX() || easting > date.getMaxX() || northing < date.getMinY()
        || northing > date.getMaxY()) {
      // The bounds are inclusive, and they are checked before any math is done.
      throw new PositionOutOfBoundsException();
    }

    double ds;
    double dy;

    double latitude;
    double longitude;

    // semi major axis
    final double a = date.getEllipsoid().getA();

    // flattening
    final double f = date.getEllipsoid().getF();

    // polar radius of curvature
    final double c = a / (1 - f);

    // Second eccentricity squared and its powers
    final double ex2 = (2 * f - f * f) / ((1 - f) * (1 - f));
    final double ex4 = ex2 * ex2;
    final double ex6 = ex4 * ex2;
    final double ex8 = ex4 * ex4;

    // Series coefficients for the footpoint latitude
    final double e0 =
        0.017453292519943295 * c * (1 - 0.75 * ex2 + 45.0 * ex4 / 64.0 - 175.0 * ex6 / 256.0 + 11025.0 * ex8 / 16384.0);

    final double f2 = 57.29577951308232 * (0.375 * ex2 - 3.0 * ex4 / 16.0 + 213.0 * ex6 / 2048.0 - 255.0 * ex8 / 4096.0);

    final double f4 = 57.29577951308232 * (21.0 * ex4 / 256.0 - 21.0 * ex6 / 256.0 + 533.0 * ex8 / 8192.0);

    final double f6 = 57.29577951308232 * (151.0 * ex6 / 6144.0 - 453.0 * ex8 / 12288.0);

    // Gauss-Krüger uses scale 1 on the meridian, so northing is divided by e0 directly. UTM
    // divides by 0.9996 first.
    ds = northing / e0;

    final double sigmr = Math.PI * ds / 180.0;

    final double bf = ds + f2 * Math.sin(2.0 * sigmr) + f4 * Math.sin(4.0 * sigmr) + f6 * Math.sin(6.0 * sigmr);

    // Parameters

    final double br = bf * Math.PI / 180.0;
    final double tan1 = Math.tan(br);
    final double tan2 = tan1 * tan1;
    final double tan4 = tan2 * tan2;

    final double cos1 = Math.cos(br);
    final double cos2 = cos1 * cos1;

    final double etasq = ex2 * cos2;
    // nd is N at the footpoint latitude bf.
    double nd = c / Math.sqrt(1 + etasq);
    final double nd2 = nd * nd;
    final double nd4 = nd2 * nd2;
    final double nd6 = nd4 * nd2;
    final double nd3 = nd2 * nd;
    final double nd5 = nd4 * nd;

    // Meridian of the prime coordinate location
    final double lh = date.getMeridian();

    // Zone number
    final double kz = lh / 3;

    // Gauss-Krüger eastings carry the zone in the millions. Meridian 9 gives kz = 3 and a false
    // easting of 3500000 m, so easting 3512000 lies 12000 m east of the meridian.
    dy = easting - (kz * 1000000 + 500000.0);

    final double dy2 = dy * dy;
    final double dy4 = dy2 * dy2;
    final double dy3 = dy2 * dy;
    final double dy5 = dy4 * dy;
    final double dy6 = dy3 * dy3;

    final double b2 = -tan1 * (1 + etasq) / (2 * nd2);
    final double b4 = (5 + 3 * tan2 + 6 * etasq * (1 - tan2)) * tan1 / (24 * nd4);
    final double b6 = -tan1 * (61 + 90 * tan2 + 45 * tan4) / (720 * nd6);

    final double l1 = 1 / (nd * cos1);
    final double l3 = -(1 + 2 * tan2 + etasq) / (6 * nd3 * cos1);
    final double l5 = (5 + 28 * tan2 + 24 * tan4) / (120 * nd5 * cos1);

    latitude = bf + 57.29577951308232 * (b2 * dy2 + b4 * dy4 + b6 * dy6);
    // The result is in degrees on the date's own ellipsoid; no datum shift is applied here.
    longitude = lh + 57.29577951308232 * (l1 * dy + l3 * dy3 + l5 * dy5);
    return new GeodeticPosition(longitude, latitude);
  }

}
