package de.prideno.ghans.message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class StringToJSON {
	
	/**
	 * Show all (generic) Key/Value pairs of a Hashtable on command line.
	 * 
	 * @param Hashtable<String,String> hashtable to print
	 */
	public void showHashTable(Hashtable<String,String> hashtable) {
		Enumeration<String> entries = hashtable.keys();
	    while (entries.hasMoreElements()) 
	    {
	      String keyName = entries.nextElement();
	      System.out.println("Key: " + keyName + ", Value: " + hashtable.get(keyName));
	    }
	}
	
	/**
	 * Encodes a string as URL.
	 * 
	 * @param String content String to be encoded in the URL
	 * @return String URL-encoded String in UTF-8 format.
	 */
	public String encodeAsURL(String content) {
		String urlEncodedContent = "";
		try {
			urlEncodedContent = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		return urlEncodedContent;
	}
	
	/**
	 * Convert a list of (String) key/value pairs to a Hashtable
	 * 
	 * @param List<String[]> List containing key/value pairs in the form of String arrays
	 * @return Hashtable<String, String> Hashtable relasing the identical key/value pairs
	 */
	public Hashtable<String, String> buildHashTable(List<String[]> keyList) {
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		for(String[] entry : keyList) {
			hashtable.put(entry[0], entry[1]);
		}
		return hashtable;
	}
	
	/**
	 * Converts a hashtable to a JSONObject
	 * 
	 * @param Hashtable<String, String> Hashtable which contains the (string) key/value pairs
	 * @param String signature Message signature
	 * @return JSONObject JSON representation of the key/value pairs
	 */
	public JSONObject buildJSON(Hashtable<String, String> hashtable, String signature) {
		// Construct JSON Telegram
		JSONObject jsonTelegram = new JSONObject(hashtable);
		// Append signature
		jsonTelegram.put("signature", signature);
		// Return 
		return jsonTelegram;
	}
	
}
