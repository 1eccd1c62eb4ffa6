/*
 * Fingerprint telegram a client sends first; its value is the fixed string returned by
 * getFingerprint.
 */
package de.prideno.ghans.connection;

public class TelegramFingerprint extends Telegram<String>
{
	private static final long serialVersionUID = 1L;
	
	public TelegramFingerprint()
	{
		setSensor(MessageType.GHANS_DEVICE_FINGERPRINT);
		setValue(getFingerprint());
	}
	
	private String getFingerprint()
	{
		return "ahsgdjhsgajhsdgkq";
	}
}
