package com.talvetra.gamesdk.util;

/**
 * A user's sex, with the flag the API sends and answers ("" for unknown or any).
 */
public enum MDKSexType {
	Unknown(""), Male("M"), Female("F");

	private final String flag;

	MDKSexType(String flag) {
		this.flag = flag;
	}

	public String getSexFlag() {
		return flag;
	}

	/** The type of the given flag; an unknown flag gives Unknown. */
	public static MDKSexType getSexType(String flag) {
		for (MDKSexType t : values()) {
			if (t.flag.equalsIgnoreCase(flag)) {
				return t;
			}
		}
		return Unknown;
	}
}
