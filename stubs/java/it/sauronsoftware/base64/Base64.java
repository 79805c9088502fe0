package it.sauronsoftware.base64;

/**
 * Stand-in for javabase64's Base64 (it.sauronsoftware). Hands on to java.util.Base64.
 */
public class Base64 {

	public static byte[] encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encode(bytes);
	}
}
