package de.prideno.ghans.geo.model;

import java.util.Date;

/**
 * An entry of the device's event log: its text, its creation date and the {@link LogType} that
 * the text names.
 */
public class LogEntry implements Message {

	private static final long serialVersionUID = 1L;

	private final String text;
	private final Date createDate;
	private final LogType logType;

	public LogEntry(final String text) {
		this.text = text;
		this.createDate = new Date();
		this.logType = LogType.resolve(text);
	}

	@Override
	public String toString() {
		return "LogEntry(" + logType + ", " + createDate + ", " + text + ")";
	}
}
