/*
 * Telegram of type GHANS_DEVICE_ID carrying the id the server assigns during the handshake.
 */
package de.prideno.ghans.connection;

public class TelegramDeviceId extends Telegram<Long>
{
	private static final long serialVersionUID = 1L;

	public TelegramDeviceId(long deviceId)
	{
		setSensor(MessageType.GHANS_DEVICE_ID);
		setValue(deviceId);
	}
}
