package com.nearme.wappay;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for NearMePayInit of the OPPO (NearMe) wap pay SDK. There is no pay service to set up;
 * init logs the call.
 */
public class NearMePayInit {

	public static void init(Activity activity) {
		Log.i("NearMePayInit", "init " + activity.getPackageName());
	}
}
