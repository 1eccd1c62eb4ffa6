/*
 * Telegram carrying a Double; a null value throws IllegalArgumentException in setValue.
 */
package de.prideno.ghans.connection;

public class TelegramDouble extends Telegram<Double>
{

	private static final long serialVersionUID = 1L;

	public TelegramDouble(MessageType sensor, Double value)
	{
		setSensor(sensor);
		setValue(value);		
	}

}
