package de.prideno.ghans.message;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MacAuthentication {

	private static final String DIGEST_ALGORITHM = "SHA-256";
	private String signatureAttributeName;
	
	/**
	 * Constructs an instance to authorize messages with a certain signature attribute name.
	 * 
	 * @param signatureAttributeName The name of the attribute which contains the MAC to verify the authenticity of an object.
	 */
	public MacAuthentication(String signatureAttributeName) {
		this.signatureAttributeName = signatureAttributeName;		
	}
	
	/**
	 * Checks a message for authenticity.
	 * 
	 * @param message The message to be checked.
	 * @param secret The secret to calculate the MAC. This argument represents a shared secret key 
	 * which is used for MAC authentication.
	 * @return The result of the authentication check.
	 * @throws NoSuchAlgorithmException If the digest algrithm is not supported.
	 */
	public boolean isAuthentic(Hashtable<String, String> message, String secret) throws NoSuchAlgorithmException {
		// Check for signature attribute name. If no signature attribute name is passed,
		// the return value is false. No message object is modified. 
		if(signatureAttributeName == null || signatureAttributeName.length() == 0) {
			return false;
		}
		// The content "list" contains the content (parameter=value).
		// It is used to calculate the SHA MAC signature.
		List<String> contentList = new ArrayList<String>();
		String signature = "";
		for(String key : message.keySet()) {
			String value = "";
			String token = "";
			if(!signatureAttributeName.equals(key)) {
				value = message.get(key);
				if(value == null) {
					value = "";
				}
			} else {
				// The MAC signature attribute is not evaluated, so set the value to empty
				// and store the signature in a separate variable:
				value = "";
				signature = message.get(key);
			}
			token = key + "=" + value;
			contentList.add(token);
		}
		Collections.sort(contentList);
		// Build binary content. OK to use .getBytes() instead of "UTF-8", because signature is used for plain ascii content.
		MessageDigest messageDigest = MessageDigest.getInstance(DIGEST_ALGORITHM);		
		for(String token : contentList) {
			messageDigest.update(token.getBytes());
		}
		messageDigest.update(secret.getBytes());
		byte[] digest = messageDigest.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			hexString.append(Integer.toHexString(0xFF & digest[i]));
		}
		// Compare the calculated hash with the one contained in the message.
		if(!MessageDigest.isEqual(hexString.toString().getBytes(StandardCharsets.UTF_8),
				signature.getBytes(StandardCharsets.UTF_8))) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Signs a message with the provided authentication attributes.
	 * 
	 * @param Hashtable<String, String> message the hashtable whose key/value pairs are signed; the signature
	 * attribute is put into this hashtable
	 * @param secret The secret to calculate the MAC. This argument represents a shared secret key 
	 * which is used for MAC authentication.
	 * @return The passed {@link Hashtable} object with the signature set.
	 * @throws NoSuchAlgorithmException If the digest algrithm is not supported.
	 */
	public Hashtable<String, String> sign(Hashtable<String, String> message, String secret) throws NoSuchAlgorithmException {
		// Check for signature attribute name. If no signature attribute name is provided,
		// the return value os null.
		if(signatureAttributeName == null || signatureAttributeName.length() == 0) {
			return null;
		}
		// The content "list" contains the content (parameter=value).
		// It is used to calculate the SHA MAC signature.
		List<String> contentList = new ArrayList<String>();
		// Put the signature attribute with an empty value.
		message.put(signatureAttributeName, "");
		for(String key : message.keySet()) {
			String value = "";
			String token = "";
			if(!signatureAttributeName.equals(key)) {
				value = message.get(key);
				if(value == null) {
					value = "";
				}
			} else {
				// The MAC signature attribute is not evaluated, set the value to empty.
				value = "";
			}
			token = key + "=" + value;
			contentList.add(token);
		}
		Collections.sort(contentList);
		// Build binary content
		MessageDigest messageDigest = MessageDigest.getInstance(DIGEST_ALGORITHM);		
		for(String token : contentList) {
			messageDigest.update(token.getBytes());
		}		
		messageDigest.update(secret.getBytes());
		byte[] digest = messageDigest.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			hexString.append(Integer.toHexString(0xFF & digest[i]));
		}		
		// Store the signature in the message.
		message.put(signatureAttributeName, hexString.toString());
		return message;
	}
		
	/**
	 * Returns the signature of a message.
	 * 
	 * @param Hashtable<String, String> message the hashtable from which the key/value pairs are used as input to generate the signature.
	 * @param secret The secret to calculate the MAC. This argument represents a shared secret key 
	 * which is used for MAC authentication.
	 * @return Returns the value of the signature attribute or "-" if no signature attribute name is set.
	 * @throws NoSuchAlgorithmException If the digest algrithm is not supported.
	 */
	public String signature(Hashtable<String, String> message, String secret) throws NoSuchAlgorithmException {
		Hashtable<String, String> signedMessage = sign(message, secret);
		if(signedMessage != null) {
			return signedMessage.get(signatureAttributeName);
		} else {
			return "-";
		}
	}
	
}
