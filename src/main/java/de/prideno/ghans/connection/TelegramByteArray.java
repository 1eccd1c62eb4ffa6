/*
 * Telegram carrying a byte array under the given type; a null array throws
 * IllegalArgumentException.
 */
package de.prideno.ghans.connection;

public class TelegramByteArray extends Telegram<byte[]>
{
	private static final long serialVersionUID = 1L;

	public TelegramByteArray(MessageType sensor, byte[] value)
	{
		setSensor(sensor);
		setValue(value);		
	}

}
