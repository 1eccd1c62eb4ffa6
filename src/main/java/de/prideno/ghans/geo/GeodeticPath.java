package de.prideno.ghans.geo;

import java.io.Serializable;

/**
 * Immutable edge between two positions, as a PolygonArea is made of.
 */
public final class GeodeticPath implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GeodeticPosition start;

    private final GeodeticPosition end;

    public GeodeticPath(GeodeticPosition pStart, GeodeticPosition pEnd) {
        this.start = pStart;
        this.end = pEnd;
    }

    public GeodeticPosition getStart() {
        return this.start;
    }

    public GeodeticPosition getEnd() {
        return this.end;
    }

    /**
     * The end with the smaller longitude, as GeodeticPosition.getMostLeftPosition decides.
     */
    public GeodeticPosition getMostLeftPosition() {
        return this.start.getMostLeftPosition(this.end);
    }
}
