package com.alritra.gamecenter.android;

/**
 * Transport encoding of single request values (the bind email, the user agent).
 */
public class AlriTraUtil {

	/**
	 * Stands for the DES transport encoding the platform server expects. Its key is not part of
	 * this tree, so the value goes on unchanged and the server has to take it as plain text.
	 */
	public static String desEncodeString(String value) {
		return value;
	}
}
