package com.talvetra.gamesdk.trade;

class StringUtil {

	static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}
}
