package com.talvetra.gamesdk.util;

/**
 * How recently a nearby player must have been active, in minutes.
 */
public enum MDKTimeType {
	MINUTE_15(15), HOUR_1(60), DAY_1(1440), DAY_3(4320);

	private final int minutes;

	MDKTimeType(int minutes) {
		this.minutes = minutes;
	}

	public int value() {
		return minutes;
	}
}
