package com.alritra.gamesdk.util;

public class SDKValid {
	// 非空、非""且不是"null"
	public static boolean IsValidString(String str) {
		return null != str && !str.equals("") && !str.equals("null");
	}
}
