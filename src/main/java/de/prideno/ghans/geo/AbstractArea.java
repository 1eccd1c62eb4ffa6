package de.prideno.ghans.geo;

import java.io.Serializable;

/**
 * 
 * Kapselt einen Gebietsbereich.
 * 
 * @see java.io.Serializable Serializable
 */
public abstract class AbstractArea implements Serializable {

  /**
   * Changing this value makes instances serialized before the change unreadable by Java
   * deserialization.
   */
  private static final long serialVersionUID = 8969217920993053938L;

  /**
   * 
   * Prüft, ob die übergebene Position sich innerhalb dieser Area befindet.
   * 
   * @param position
   *          Position, die geprüft werden soll
   * @return true, wenn die übergebene Position in der Area liegt.
   */
  public abstract boolean containsPosition(GeodeticPosition position);
}
