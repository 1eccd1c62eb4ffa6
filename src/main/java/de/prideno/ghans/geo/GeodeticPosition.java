/*
 * Immutable longitude/latitude pair that rejects values outside ±180 and ±90 when built. The
 * constructor and create apply the same inclusive range checks, and isValid offers them to callers
 * who want to test before constructing. equals treats longitudes +180 and -180 as one value, and
 * hashCode maps -180 onto +180 to stay consistent with it. getMostLeftPosition orders two
 * positions by longitude, then by latitude.
 */
package de.prideno.ghans.geo;

import java.io.Serializable;

public final class GeodeticPosition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Maximum supported latitude
     */
    public static final double MAXIMUM_LATITUDE = 90.0;
    /**
     * Minimum supported latitude
     */
    public static final double MINIMUM_LATITUDE = -90.0;
    /**
     * Maximum supported longitude
     */
    public static final double MAXIMUM_LONGITUDE = 180.0;
    /**
     * Minimum supported longitude
     */
    public static final double MINIMUM_LONGITUDE = -180.0;

    private final double longitude;

    private final double latitude;

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    /**
    * Constructor
    * 
    * @param pLongitude
    * @param pLatitude
    * @throws IllegalArgumentException if the arguments aren't valid longitude / latitudes
    */
    public GeodeticPosition(double pLongitude, double pLatitude) {
        // Bounds are inclusive, so exactly ±90 and ±180 are accepted; latitude is checked first,
        // so when both are out of range the message names latitude.
        if (pLatitude < MINIMUM_LATITUDE || pLatitude > MAXIMUM_LATITUDE) {
            throw new IllegalArgumentException("latitude");
        }
        if (pLongitude < MINIMUM_LONGITUDE || pLongitude > MAXIMUM_LONGITUDE) {
            throw new IllegalArgumentException("longitude");
        }
        this.longitude = pLongitude;
        this.latitude = pLatitude;
    }

    /**
    * Factory method.
    * 
    * @param pLongitude
    * @param pLatitude
    * @return
    * @throws IllegalArgumentException if the arguments aren't valid longitude / latitudes
    */
    public static GeodeticPosition create(double pLongitude, double pLatitude) {
        // Repeats the constructor's checks, and the constructor then checks again; both paths
        // throw the same exception for the same input.
        if (pLatitude < MINIMUM_LATITUDE || pLatitude > MAXIMUM_LATITUDE) {
            throw new IllegalArgumentException("latitude");
        }
        if (pLongitude < MINIMUM_LONGITUDE || pLongitude > MAXIMUM_LONGITUDE) {
            throw new IllegalArgumentException("longitude");
        }
        return new GeodeticPosition(pLongitude, pLatitude);
    }

    /**
     * Returns the position with the smaller longitude, on a tie the one with the smaller latitude,
     * and on a full tie this. Example: (10, 50) against (10, 48) returns the second.
     */
    public GeodeticPosition getMostLeftPosition(GeodeticPosition pGeodeticPosition) {
        if (getLongitude() < pGeodeticPosition.getLongitude()) {
            return this;
        } else if (getLongitude() == pGeodeticPosition.getLongitude()) {
            return getLowestPosition(pGeodeticPosition);
        } else {
            return pGeodeticPosition;
        }
    }

    private GeodeticPosition getLowestPosition(GeodeticPosition pGeodeticPosition) {
        if (getLatitude() < pGeodeticPosition.getLatitude()) {
            return this;
        } else if (getLatitude() == pGeodeticPosition.getLatitude()) {
            // Equal latitudes return this, so getMostLeftPosition returns the receiver for two
            // equal positions.
            return this;
        } else {
            return pGeodeticPosition;
        }
    }

    @Override
    public boolean equals(Object pObject) {
        boolean result = false;

        if (this == pObject) {
            result = true;
        } else if (pObject instanceof GeodeticPosition) {
            GeodeticPosition geodeticPosition = (GeodeticPosition) pObject;

            // Double.compare, unlike ==, tells 0.0 from -0.0, which matches hashCode building on
            // doubleToLongBits, where those two have different bits.
            if (Double.compare(getLatitude(), geodeticPosition.getLatitude()) == 0) {
                // longitudes +180 and -180 denote the same meridian
                if (Double.compare(Math.abs(getLongitude()), MAXIMUM_LONGITUDE) != 0
                        || Double.compare(Math.abs(geodeticPosition.getLongitude()), MAXIMUM_LONGITUDE) != 0) {
                    // Reached when at least one longitude is not ±180; the longitudes must then be
                    // identical under Double.compare, so 179.9 and -180 differ.
                    result = Double.compare(getLongitude(), geodeticPosition.getLongitude()) == 0;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 11;
        // Each 64-bit pattern is folded to 32 bits by XOR of its high and low halves, the same
        // scheme Double.hashCode uses. -180 hashes as +180, as equals takes them for one meridian.
        long longitudeBits = Double.doubleToLongBits(this.longitude == MINIMUM_LONGITUDE ? MAXIMUM_LONGITUDE : this.longitude);
        result = prime * result + (int) (longitudeBits ^ (longitudeBits >>> 32));
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        result = prime * result + (int) (latitudeBits ^ (latitudeBits >>> 32));
        return result;
    }

    /**
     * Uses the same inclusive bounds as the constructor, so when this returns true the constructor
     * will not throw IllegalArgumentException for the same values.
     */
    public static boolean isValid(double longitude, double latitude) {
        return isValidLatitude(latitude) && isValidLongitude(longitude);
    }

    public static boolean isValidLatitude(double latitude) {
        return latitude >= MINIMUM_LATITUDE && latitude <= MAXIMUM_LATITUDE;
    }

    public static boolean isValidLongitude(double longitude) {
        return longitude >= MINIMUM_LONGITUDE && longitude <= MAXIMUM_LONGITUDE;
    }

}
