package de.prideno.ghans.geo;

/**
 * Reference ellipsoids with their semi-major axis a in meters and their flattening f.
 */
public enum GeodeticEllipsoid {

    BESSEL(6377397.155, 1 / 299.1528128),
    GRS80(6378137.0, 1 / 298.257222101),
    KRASSOVSKY(6378245.0, 1 / 298.3),
    WGS84(6378137.0, 1 / 298.257223563);

    private double a;
    private double f;

    private GeodeticEllipsoid(double pA, double pF) {
        this.a = pA;
        this.f = pF;
    }

    public double getA() {
        return this.a;
    }

    public double getF() {
        return this.f;
    }
}
