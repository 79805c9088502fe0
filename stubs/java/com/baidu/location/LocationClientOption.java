package com.baidu.location;

/**
 * Stand-in for Baidu LocSDK's LocationClientOption (the older API with setPriority and
 * disableCache). LocationClient reads openGps and scanSpan. The stand-in only passes on what
 * LocationManager last knew: it converts no coordinates (coorType), ranks no provider (priority)
 * and has no cache of its own (disableCache); those are kept as set.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType;
	int priority;
	int scanSpan;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** Milliseconds between fixes; below 1000 there is one fix per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
