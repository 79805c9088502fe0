package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for Baidu LocSDK's BDLocation: one fix, made by LocationClient from an Android
 * Location (degrees as LocationManager gives them; radius is its accuracy in metres).
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;

	public BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
