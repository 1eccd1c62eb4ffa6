/*
 * Checked exception with a fixed message, listed in the throws clause of GeodeticDate.transform.
 */
package de.prideno.ghans.geo;

public class PositionOutOfBoundsException extends Exception {

		private static final long serialVersionUID = 1L;

		/**
	 * Constructor
	 */
		public PositionOutOfBoundsException() {
				super("Position is out of bounds for this Geodeticdate"); //$NON-NLS-1$
		}

}
