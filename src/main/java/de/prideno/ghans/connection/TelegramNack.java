/*
 * Payload-free telegram fixed to the GHANS_PROTOCOL_NONE_ACKNOWLEDGE message type.
 */
package de.prideno.ghans.connection;

public class TelegramNack extends TelegramVoid {
	
	private static final long serialVersionUID = 1L;
	
	public TelegramNack() {
		super(MessageType.GHANS_PROTOCOL_NONE_ACKNOWLEDGE);
	}


	
}
