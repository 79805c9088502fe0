package com.talvetra.gamesdk.bean;

/**
 * A position fix: latitude, longitude, accuracy radius in metres; corrected means the
 * coordinates are already in the offset (gcj02) system.
 */
public class MDKLocation {
	private double latitude;
	private double longitude;
	private float accuracy;
	private boolean corrected;

	public MDKLocation(double latitude, double longitude, float accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public boolean isCorrected() {
		return corrected;
	}

	public void setCorrected(boolean corrected) {
		this.corrected = corrected;
	}

	@Override
	public String toString() {
		return "MDKLocation [" + latitude + "," + longitude + " acc=" + accuracy + ", corrected=" + corrected + "]";
	}
}
