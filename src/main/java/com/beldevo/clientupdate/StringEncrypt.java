package com.beldevo.clientupdate;

/**
 * Decodes the push server's address that the web service sends. The app holds neither
 * the scheme nor the key, so the text passes through unchanged and the service sends it plain.
 */
public class StringEncrypt {
	public static final int[] DefaultKey = {};

	public static String Cutcode(String strText, int[] key) {
		return strText;
	}
}
