package de.prideno.ghans.geo.model;

public enum LogType {
	/*
	 * POWER_CONNECT: Ladevorgang wurde gestartet
	 * POWER_DISCONNECT: Ladevorgang wurde beendet
	 */
	POWER_CONNECT, POWER_DISCONNECT, 
	/*
	 * BATTERY_CRIT: Batterielevel sehr niedrig
	 * BATTERY_OK: Batterielevel normal
	 * BATTERY_WARN: Batterielevel niedrig
	 */
	BATTERY_CRIT, BATTERY_OK, BATTERY_WARN, 
	/*
	 * GPS_FAIL: Positionsbestimmung aufgrund keines GPS-Signals fehlgeschlagen
	 * GPS_OK: GPS-Position mal wieder erfasst
	 */
	GPS_FAIL, GPS_OK,
	/*
	 * NO_DATA: Tablet ist nicht mehr am mobilen Netz angemeldet
	 * DATA_OK: Tablet ist mal wieder am mobilen Netz angemeldet
	 */
	NO_DATA, DATA_OK,
	/*
	 * NO_COORDINATES: Position ist (derzeit) nicht bestimmbar
	 * COORDINATES_OK: Position ist mal wieder bestimmbar
	 */
	NO_COORDINATES, COORDINATES_OK, 
	/*
	 * MISCELLANEOUS: Status nicht erkannt
	 */
	MISCELLANEOUS;
	
	@Override
	public String toString() {
		return "[" + this.name() + "]";
	}
	
	static LogType resolve(final String logTypeString) {
		if(null != logTypeString) {
			for(LogType logType : LogType.values()) {
				if(logTypeString.indexOf(logType.toString()) >= 0) {
					return logType;
				}
			}
			return LogType.MISCELLANEOUS;
		} else {
			return LogType.MISCELLANEOUS;
		}
	}
}
