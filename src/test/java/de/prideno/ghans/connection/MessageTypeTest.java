/*
 * Checks how MessageType is found from a two-byte token, from a token at an offset in a longer
 * array, or from an ioa number. It also checks which telegrams TelegramFactory makes and that a
 * telegram refuses a null value. resolve is called on any constant, and the result must not depend
 * on which one.
 */
package de.prideno.ghans.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageTypeTest
{
	@Test
	public void resolvesByTokenByTokenAtAnOffsetAndByIoa()
	{
		MessageType any = MessageType.UNDEFINED;
		// Token {2, 1} and ioa 513 both give GHANS_DEVICE_ID, and 513 = 2 × 256 + 1, so the ioa
		// matches the token bytes read high byte first.
		assertEquals(MessageType.GHANS_DEVICE_ID, any.resolve(new byte[] { 2, 1 }));
		// The offset 2 skips the leading 9, 9, so only {4, 10} is read, which is 4 × 256 + 10 =
		// 1034.
		assertEquals(MessageType.GEO_ALTITUDE, any.resolve(new byte[] { 9, 9, 4, 10 }, 2));
		assertEquals(MessageType.GHANS_DEVICE_ID, any.resolve(513));
		assertEquals(513, MessageType.GHANS_DEVICE_ID.getIoa());
	}

	@Test
	public void unknownOrShortInputIsUndefined()
	{
		MessageType any = MessageType.GHANS_DEVICE_ID;
		// Each of these falls back to UNDEFINED: an unknown pair, a single byte, null, an offset
		// that leaves only one byte, and 70000, which does not fit in two bytes.
		assertEquals(MessageType.UNDEFINED, any.resolve(new byte[] { 99, 99 }));
		assertEquals(MessageType.UNDEFINED, any.resolve(new byte[] { 2 }));
		assertEquals(MessageType.UNDEFINED, any.resolve(null));
		assertEquals(MessageType.UNDEFINED, any.resolve(new byte[] { 2, 1 }, 1));
		assertEquals(MessageType.UNDEFINED, any.resolve(70000));
	}

	@Test
	public void everyTypeResolvesFromItsOwnTokenAndIoa()
	{
		// Every constant, UNDEFINED included, must round-trip through its own token and its own
		// ioa.
		for (MessageType type : MessageType.values())
		{
			assertEquals(type, type.resolve(type.getIoaToken()));
			assertEquals(type, type.resolve(type.getIoa()));
		}
	}

	@Test
	public void theFactoryMakesTheTwoVersionTelegramsOnly()
	{
		Telegram telegram = new TelegramFactory().createTelegram(MessageType.GHANS_PROTOCOL_SERVER_VERSION, 3);
		assertTrue(telegram instanceof TelegramInteger);
		assertEquals(MessageType.GHANS_PROTOCOL_SERVER_VERSION, telegram.getSensor());
		assertEquals(3, telegram.getValue());
		assertEquals(MessageType.GHANS_PROTOCOL_DEVICE_VERSION,
				new TelegramFactory().createTelegram(MessageType.GHANS_PROTOCOL_DEVICE_VERSION, 1).getSensor());
		// For any other type, such as GHANS_DEVICE_ID, the factory returns null.
		assertNull(new TelegramFactory().createTelegram(MessageType.GHANS_DEVICE_ID, 1));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aTelegramRefusesANullValue()
	{
		new TelegramString(MessageType.GHANS_STARTUP, null);
	}
}
