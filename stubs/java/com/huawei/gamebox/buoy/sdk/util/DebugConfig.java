package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

/**
 * Stand-in for DebugConfig of the Huawei game box float ball (buoy) SDK: its debug log, passed to
 * android.util.Log.
 */
public class DebugConfig {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
