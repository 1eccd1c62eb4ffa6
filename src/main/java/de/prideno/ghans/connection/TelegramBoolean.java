/*
 * Telegram carrying a Boolean; setValue rejects a null value with IllegalArgumentException.
 */
package de.prideno.ghans.connection;

public class TelegramBoolean extends Telegram<Boolean>
{
	private static final long serialVersionUID = 1L;

	public TelegramBoolean(MessageType sensor, Boolean value)
	{
		setSensor(sensor);
		setValue(value);
	}

}
