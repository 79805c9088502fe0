package com.talvetra.gamesdk.util;

/**
 * Which friends to list: all of them, or only those who have authorised this game.
 */
public enum MDKAuthType {
	All(0), Authorized(1);

	private final int flag;

	MDKAuthType(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	/** The type of the given flag; an unknown flag gives All. */
	public static MDKAuthType getAuthType(int flag) {
		for (MDKAuthType t : values()) {
			if (t.flag == flag) {
				return t;
			}
		}
		return All;
	}
}
