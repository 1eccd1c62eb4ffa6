/*
 * Checks MacAuthentication: it signs a Hashtable message with a secret under the attribute named
 * in its constructor, and it verifies that signature. message() builds a fresh table on each call.
 */
package de.prideno.ghans.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class MacAuthenticationTest
{
	private static Hashtable<String, String> message()
	{
		Hashtable<String, String> message = new Hashtable<String, String>();
		message.put("agent", "a-7");
		message.put("latitude", "52.5");
		return message;
	}

	@Test
	public void aSignedMessageIsAuthenticWithItsSecretOnly() throws Exception
	{
		MacAuthentication mac = new MacAuthentication("mac");
		Hashtable<String, String> signed = mac.sign(message(), "secret");

		// The stored value equals signature() of an unsigned copy of the same message.
		assertEquals(mac.signature(message(), "secret"), signed.get("mac"));
		assertTrue(mac.isAuthentic(signed, "secret"));
		assertFalse(mac.isAuthentic(signed, "other"));
		// Changing a signed value after signing makes the check fail.
		signed.put("latitude", "52.6");
		assertFalse(mac.isAuthentic(signed, "secret"));
	}

	@Test
	public void withoutASignatureAttributeNothingIsSigned() throws Exception
	{
		// With an empty attribute name, sign returns null, signature gives "-", and no message is
		// authentic.
		MacAuthentication mac = new MacAuthentication("");
		assertNull(mac.sign(message(), "secret"));
		assertEquals("-", mac.signature(message(), "secret"));
		assertFalse(mac.isAuthentic(message(), "secret"));
	}
}
