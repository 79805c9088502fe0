package com.alritra.http.pic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alritra.game.main.CAppBridge;

public class AndroidKit {

	public static Context getContext() {
		return CAppBridge.getins().getContext();
	}

	/**
	 * True when the active connection is Wi-Fi.
	 */
	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
