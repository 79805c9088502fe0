package com.lenovo.mpay.tools;

/**
 * Stand-in for PayRequest of the Lenovo mpay SDK: isLegalSign checks a pay result's signature.
 * Lenovo's signature scheme is not here, so no signature is taken as legal.
 */
public class PayRequest {

	public static boolean isLegalSign(String signValue, String resultInfo, String appKey) {
		return false;
	}
}
