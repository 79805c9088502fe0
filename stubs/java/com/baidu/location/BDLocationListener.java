package com.baidu.location;

/**
 * Stand-in for Baidu LocSDK's BDLocationListener (the older API that still has onReceivePoi).
 * LocationClient calls onReceiveLocation; the stand-in has no POI search, so onReceivePoi is
 * never called.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
