package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.thirdSDK.wdjLoginListener;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

/**
 * Wandoujia channel. No Wandoujia SDK is part of this build, so isRealSDK is false: the login is
 * the AlriTra account login, its result going through the wdjLoginListener given to init, and a
 * pay reports that the third-party pay is not available.
 */
public class Wdj {
	private static Activity _act = null;
	private static String _appID = null;
	private static String _appName = null;
	private static wdjLoginListener _listener = null;

	public static boolean isRealSDK() {
		return false;
	}

	public static void init(Activity act, String appID, String secretKey, String appName, wdjLoginListener listener) {
		_act = act;
		_appID = appID;
		_appName = appName;
		_listener = listener;
	}

	public static void wdjLogin() {
		Log.i("Wdj", "wdjLogin " + _appName + " " + _appID);
		AlriTra.login(_listener);
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		Log.i("Wdj", "wandoujia pay is not available, response is " + tyr.toString());
		Util._alert(_act, AlriTraLang.THIRD_PAY_FAILD, false);
	}
}
