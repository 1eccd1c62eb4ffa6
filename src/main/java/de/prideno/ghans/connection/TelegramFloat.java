/*
 * Telegram carrying a Float; a null value throws IllegalArgumentException.
 */
package de.prideno.ghans.connection;

public class TelegramFloat extends Telegram<Float>
{

	private static final long serialVersionUID = 1L;

	public TelegramFloat(MessageType sensor, Float value)
	{
		setSensor(sensor);
		setValue(value);
	}

}
