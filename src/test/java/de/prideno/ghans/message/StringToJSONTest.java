/*
 * Checks StringToJSON: building a Hashtable from key/value pairs, turning it into a JSONObject
 * with a signature field, URL-encoding text, and printing the table.
 */
package de.prideno.ghans.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;

public class StringToJSONTest
{
	@Test
	public void buildsTheTableAndItsSignedJsonEncodesAndShows()
	{
		StringToJSON json = new StringToJSON();
		Hashtable<String, String> table = json.buildHashTable(Arrays.asList(new String[] { "agent", "a-7" },
				new String[] { "speed", "3" }));
		assertEquals("a-7", table.get("agent"));

		JSONObject object = json.buildJSON(table, "f00d");
		assertEquals("3", object.getString("speed"));
		assertEquals("f00d", object.getString("signature"));

		// A space becomes "+", while "&" and "=" are escaped; "ä" becomes its two UTF-8 bytes,
		// each percent-encoded.
		assertEquals("a+b%26c%3D%C3%A4", json.encodeAsURL("a b&c=ä"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// System.out is swapped to capture the printout, and the finally block restores it so a
		// failure does not leave later output in the buffer.
		System.setOut(new PrintStream(out, true));
		try
		{
			json.showHashTable(table);
		}
		finally
		{
			System.setOut(console);
		}
		assertTrue(out.toString().contains("Key: agent, Value: a-7"));
	}
}
