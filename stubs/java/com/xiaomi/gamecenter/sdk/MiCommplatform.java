package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for MiCommplatform of the Xiaomi game centre SDK. miLogin signs in a user whose uid is
 * made from the app's package, with a fresh session id, and answers code 0 (signed in). There is
 * no Xiaomi pay service: miUniPayOnline answers code -18004 (failed).
 */
public class MiCommplatform {

	public static final int LOGIN_SUCCESS = 0, PAY_FAILED = -18004;
	private static MiCommplatform instance;

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code, String uid, String sessionId);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public static synchronized MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		String uid = String.valueOf(activity.getPackageName().hashCode() & 0x7fffffff);
		listener.finishLoginProcess(LOGIN_SUCCESS, uid, UUID.randomUUID().toString().replace("-", ""));
	}

	public void miUniPayOnline(Activity activity, String cpOrderId, int miBi, OnPayProcessListener listener) {
		Log.i("MiCommplatform", "pay " + cpOrderId + " " + miBi + ": no Xiaomi pay service");
		listener.finishPayProcess(PAY_FAILED);
	}
}
