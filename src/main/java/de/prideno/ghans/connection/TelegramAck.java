/*
 * Acknowledge telegram; a waiting GhansConnection.write() counts it as success.
 */
package de.prideno.ghans.connection;

public class TelegramAck extends TelegramVoid
{
	private static final long serialVersionUID = 1L;

	public TelegramAck()
	{
		super(MessageType.GHANS_PROTOCOL_ACKNOWLEDGE);
	}

}
