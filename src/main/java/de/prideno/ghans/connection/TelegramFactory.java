/*
 * Builds an integer telegram for the two version types; every other type returns null.
 */
package de.prideno.ghans.connection;

public class TelegramFactory
{
	Telegram createTelegram(MessageType sensor, Object value)
	{
		switch (sensor)
		{
		case GHANS_PROTOCOL_DEVICE_VERSION:
		case GHANS_PROTOCOL_SERVER_VERSION:
			return new TelegramInteger(sensor, (Integer) value);
		default:
			return null;
		}
	}
}
