/*
 * Telegram typed on Void, so only its message type is set.
 */
package de.prideno.ghans.connection;

public class TelegramVoid extends Telegram<Void> {

	private static final long serialVersionUID = 1L;

	public TelegramVoid(MessageType sensor) {
		this.setSensor(sensor);
	}
	
}
