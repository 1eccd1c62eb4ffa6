/*
 * Telegram carrying a Long under the given type; null is rejected.
 */
package de.prideno.ghans.connection;

public class TelegramLong extends Telegram<Long>
{
	private static final long serialVersionUID = 1L;

	public TelegramLong(MessageType sensor, Long value)
	{
		setSensor(sensor);
		setValue(value);
	}

}
