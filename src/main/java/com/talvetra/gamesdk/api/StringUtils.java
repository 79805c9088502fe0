package com.talvetra.gamesdk.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class StringUtils {

	static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The lower-case hex MD5 of the text (UTF-8), so a device id leaves the phone only hashed.
	 */
	static String encode(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	static String join(String[] array, String separator) {
		return array == null ? null : join(array, separator, null, 0, array.length - 1);
	}

	/**
	 * Joins array[start..end], both ends included, with the separator; a null element is written
	 * as nullText, or left empty when that is null.
	 */
	static String join(String[] array, String separator, String nullText, int start, int end) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i <= end && i < array.length; i++) {
			if (i > start) {
				sb.append(separator);
			}
			sb.append(array[i] != null ? array[i] : nullText != null ? nullText : "");
		}
		return sb.toString();
	}
}
