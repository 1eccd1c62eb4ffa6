/*
 * Telegram carrying a String value; the constructor sets both its message type and value.
 */
package de.prideno.ghans.connection;

public class TelegramString extends Telegram<String> {
	
	private static final long serialVersionUID = 1L;
	
	public TelegramString(MessageType sensor, String value) {
		this.setSensor(sensor);
		this.setValue(value);
	}

}
