/*
 * Telegram carrying an Integer; TelegramFactory builds one for the version message types.
 */
package de.prideno.ghans.connection;

public class TelegramInteger extends Telegram<Integer>
{

	private static final long serialVersionUID = 1L;

	public TelegramInteger(MessageType sensor, Integer value)
	{
		setSensor(sensor);
		setValue(value);
	}

}
