package de.prideno.ghans.app.common;

/**
 * The overall state of one part of the device, as OverallStatus keeps it.
 */
public enum Status
{
	OK("OK"),
	WARNING("WARNING"),
	CRITICAL("CRITICAL"),
	UNKNOWN("UNKNOWN");

	private String message;

	private Status(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
