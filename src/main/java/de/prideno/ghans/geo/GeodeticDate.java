/*
 * Lists coordinate reference dates, each tied to an ellipsoid, an integer meridian and an X/Y
 * bounding box, and converts easting/northing values of a date into a GeodeticPosition. transform
 * picks one of four CoordinateTransformation routines by the group a constant belongs to. It
 * passes the constant itself along, so those routines can read its ellipsoid, meridian and bounds
 * through the getters. The fields are set only by the constructor.
 */
package de.prideno.ghans.geo;

public enum GeodeticDate {

    /**
     * Arguments run ellipsoid, meridian, then minX, maxX, minY, maxY; constants sharing a meridian
     * and ellipsoid can still differ in their box.
     */
    DHDN_2(GeodeticEllipsoid.BESSEL, 6, 2490208.09, 3000085.41, 5236832.11, 6134943.54),
    DHDN_3(GeodeticEllipsoid.BESSEL, 9, 3263232.43, 3808980.09, 5241575.97, 6117522.79),
    DHDN_4(GeodeticEllipsoid.BESSEL, 12, 4036308.74, 4617579.38, 5255076.75, 6108355.90),
    DHDN_5(GeodeticEllipsoid.BESSEL, 15, 4809492.54, 5426067.30, 5277399.97, 6107418.61),
    
    PD83_3(GeodeticEllipsoid.BESSEL, 9, 3565471.49, 3604008.55, 5579611.21, 5714866.98),
    PD83_4(GeodeticEllipsoid.BESSEL, 12, 4492147.19, 4604472.07, 5562529.00, 5726005.08),
    RD83_4(GeodeticEllipsoid.BESSEL, 12, 4492147.19, 4604472.07, 5562529.00, 5726005.08),
    RD83_5(GeodeticEllipsoid.BESSEL, 15, 5393861.03, 5502772.42, 5610311.44, 5716026.17),

    /**
     * Y bounds in this group may be negative, unlike the other groups, so code reading them must
     * not assume positive values.
     */
    ETRS89_31(GeodeticEllipsoid.GRS80, 3, 3804640.51, 9475113.55, -1300113.07, 888341.03),
    ETRS89_32(GeodeticEllipsoid.GRS80, 9, 3932282.86, 9437501.55, -1878007.03, 831544.53),
    ETRS89_33(GeodeticEllipsoid.GRS80, 15, 4102904.86, 9406031.63, -2465220.60, 771164.64),
    
    PULKOVO42_3(GeodeticEllipsoid.KRASSOVSKY, 9, 3565809.08, 3888904.54, 5563664.87, 6085214.87),
    PULKOVO42_4(GeodeticEllipsoid.KRASSOVSKY, 12, 4351620.91, 4695892.27, 5565326.09, 6072693.21),
    PULKOVO42_5(GeodeticEllipsoid.KRASSOVSKY, 15, 5137506.30, 5502700.14, 5575615.05, 6068446.22);

    private GeodeticEllipsoid ellipsoid;
    private int meridian;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    private GeodeticDate(GeodeticEllipsoid pEllipsoid, int pMeridian, double pMinX, double pMaxX, double pMinY, double pMaxY) {
        this.ellipsoid = pEllipsoid;
        this.meridian = pMeridian;
        this.minX = pMinX;
        this.maxX = pMaxX;
        this.minY = pMinY;
        this.maxY = pMaxY;
    }

    public GeodeticEllipsoid getEllipsoid() {
        return this.ellipsoid;
    }

    public int getMeridian() {
        return this.meridian;
    }

    public double getMinX() {
        return this.minX;
    }

    public double getMaxX() {
        return this.maxX;
    }

    public double getMinY() {
        return this.minY;
    }

    public double getMaxY() {
        return this.maxY;
    }

    /**
    * Transforms the given easting / northing of this date into a WGS84 position.
    * 
    * @param easting
    * @param northing
    * @return
    * @throws PositionOutOfBoundsException
    */
        public GeodeticPosition transform(double easting, double northing) throws PositionOutOfBoundsException {
		GeodeticPosition position;
		// Every constant has a case, grouped by prefix; a constant added later without a case
		// reaches the default branch and fails with UnsupportedOperationException at run time
		// rather than at compile time.
		switch(this) {
            case ETRS89_31:
            case ETRS89_32:
            case ETRS89_33:
                position = CoordinateTransformation.GRS80UTMToWGS84(easting, northing, this);
                break;
			case DHDN_2:
			case DHDN_3:
			case DHDN_4:
            case DHDN_5:
                // All four DHDN constants share one routine; the meridian and bounds reach it only
                // through the constant passed as the third argument.
                position = CoordinateTransformation.dhdnToWgs84(easting, northing, this);
                break;
			case PD83_3:
			case PD83_4:
			case RD83_4:
			case RD83_5:
				position = CoordinateTransformation.gaussKruegerToGeo(easting, northing, this);
				break;
			case PULKOVO42_3:
			case PULKOVO42_4:
			case PULKOVO42_5:
				position = CoordinateTransformation.krassowskyToWGS84(easting, northing, this);
				break;
			default:
				throw new UnsupportedOperationException("Date " + this + " is unsupported");
		}
		return position;
	}
}
