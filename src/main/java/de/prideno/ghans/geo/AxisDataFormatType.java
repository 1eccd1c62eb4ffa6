package de.prideno.ghans.geo;

/**
 *
 * Beschreibt die möglichen Axis Datenformate.
 *
 */
public enum AxisDataFormatType {

  /**
   * UTM 31
   */
  DE_ETRS89_UTM31(GeodeticDate.ETRS89_31),

  /**
   * UTM 32
   */
  DE_ETRS89_UTM32(GeodeticDate.ETRS89_32),

  /**
   * UTM 33
   */
  DE_ETRS89_UTM33(GeodeticDate.ETRS89_33),

  /**
   * UTM 33 ETRS 89, bounding box
   */
  DE_ETRS89_UTM33_BB(GeodeticDate.ETRS89_33),

  /**
   * DHDN 2
   */
  DE_DHDN_3GK2(GeodeticDate.DHDN_2),

  /**
   * DHDN 3
   */
  DE_DHDN_3GK3(GeodeticDate.DHDN_3),

  /**
   * DHDN 4
   */
  DE_DHDN_3GK4(GeodeticDate.DHDN_4),

  /**
   * DHDN 5
   */
  DE_DHDN_3GK5(GeodeticDate.DHDN_5),

  /**
   * RD 83 4
   */
  DE_RD_83_3GK4(GeodeticDate.RD83_4),

  /**
   * RD 83 5
   */
  DE_RD_83_3GK5(GeodeticDate.RD83_5),

  /**
   * PD 83 4
   */
  DE_PD_83_3GK4(GeodeticDate.PD83_4),

  /**
   * 42/83 3
   */
  DE_42_83_3GK3(GeodeticDate.PULKOVO42_3),

  /**
   * 42/83 4
   */
  DE_42_83_3GK4(GeodeticDate.PULKOVO42_4),

  /**
   * 42/83 5
   */
  DE_42_83_3GK5(GeodeticDate.PULKOVO42_5);

  /**
   * Dates are not unique per constant: DE_ETRS89_UTM33 and DE_ETRS89_UTM33_BB both map to
   * ETRS89_33, so a date cannot be mapped back to a single format.
   */
  private GeodeticDate date;

  /**
   * Each constant fixes its date once, when the enum is initialized; the field is never reassigned
   * afterwards.
   */
  private AxisDataFormatType(final GeodeticDate geodeticDate) {
    date = geodeticDate;
  }

  /**
   *
   * Gibt das Datum zurück, das dem Axis Datenformat zugeordnet ist
   *
   * @return DateObjekt
   */
  public GeodeticDate getDate() {
    return date;
  }

}
