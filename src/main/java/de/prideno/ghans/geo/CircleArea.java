package de.prideno.ghans.geo;

/**
 * 
 * Repräsentiert ein kreisrundes Gebiet auf der Erde. Es hat einen Mittelpunkt, welcher mittels Instanz von
 * GeodeticPosition bestimmt wird, und einen Radius mit Angabe in Meter.
 * 
 * @see java.io.Serializable Serializable
 */
public final class CircleArea extends AbstractArea {

  private static final long serialVersionUID = 6825063554825178346L;

  /** Center position anchored on the circle area. */
  private final GeodeticPosition centerPosition;

  /** Radius around the center of the circle area in meter unit. */
  private final double radius;

  /**
   * 
   * Standardkonstruktor. Erzeugt eine Area mit den übergebenen Koordinaten.
   * 
   * @param centerPosition
   *          Diese Position wird als Mittelpunkt auf der Kugeloberfläche genutzt.
   * @param radius
   *          Radius des Kreises um die Center-Position als Zentrum.
   */
  public CircleArea(final GeodeticPosition centerPosition, double radius) {
    // Neither argument is checked here. The center must be non-null for containsPosition, because
    // GeodeticCalculator.getDistance reads its coordinates.
    this.centerPosition = centerPosition;
    this.radius = radius;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean containsPosition(final GeodeticPosition position) {
    // Null is rejected explicitly, before the distance calculation can dereference it.
    if (position == null) {
      throw new IllegalArgumentException("Position is null");
    }
    final double distance = GeodeticCalculator.getDistance(centerPosition, position);
    // The boundary counts as inside: a position exactly radius meters away returns true.
    // GeodeticCalculator returns meters, so radius must be in meters too.
    return distance <= radius;
  }

}
