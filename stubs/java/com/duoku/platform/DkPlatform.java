package com.duoku.platform;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for DkPlatform of the Baidu DuoKu game SDK. dkLogin signs in a user whose id is made
 * from the app's package, with a fresh session token, and answers code 0 (signed in). There is no
 * DuoKu pay service: dkUniPay answers code -1 (failed).
 */
public class DkPlatform {

	private static DkPlatform instance;

	public interface LoginCallback {
		void onResult(int code, String uid, String sessionId);
	}

	public interface PayCallback {
		void onResult(int code, String orderId);
	}

	public static synchronized DkPlatform getInstance() {
		if (instance == null) {
			instance = new DkPlatform();
		}
		return instance;
	}

	public void dkLogin(Activity activity, LoginCallback callback) {
		String uid = "dk" + Integer.toHexString(activity.getPackageName().hashCode());
		callback.onResult(0, uid, UUID.randomUUID().toString().replace("-", ""));
	}

	public void dkUniPay(Activity activity, int amount, String orderId, PayCallback callback) {
		Log.i("DkPlatform", "pay " + orderId + " " + amount + ": no DuoKu pay service");
		callback.onResult(-1, orderId);
	}
}
