package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.alritra.gamesdk.activity.AlriTraFriend;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;

/**
 * 上报最近的位置（附近的人用），结果交给 AlriTra.lbsCallback
 */
public class AlriTraLocation {

	public static void getLocation(Activity act) {
		LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		Location loc = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (loc == null || l.getTime() > loc.getTime())) {
					loc = l;
				}
			}
		} catch (SecurityException e) {
			SDKLog.d("AlriTraLocation", "no location permission: " + e);
		}
		if (loc == null) {
			AlriTra.lbsCallback.onFailure(-1, "无法获取位置信息");
			return;
		}
		Bundle parameters = new Bundle();
		parameters.putString("longitude", String.valueOf(loc.getLongitude()));
		parameters.putString("latitude", String.valueOf(loc.getLatitude()));
		AlriTraFriend.request(AlriTraServer.REPORT_LBS_URL, parameters, AlriTra.lbsCallback);
	}
}
