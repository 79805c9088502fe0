package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

/**
 * Tencent YingYongBao (应用宝) channel. No YingYongBao SDK is part of this build, so isRealSDK is
 * false: login and account switch are the AlriTra account's, with the listener given to init, a
 * pay reports that the third-party pay is not available, and there are no SDK activity results or
 * SDK session to end.
 */
public class YingYongBao {
	private static final String TAG = "YingYongBao";
	private static Activity _act = null;
	private static String _appId = null;
	private static AlriTra.LoginListener _listener = null;

	public static boolean isRealSDK() {
		return false;
	}

	public static void init(Activity act, String appId, AlriTra.LoginListener listener) {
		_act = act;
		_appId = appId;
		_listener = listener;
	}

	public static void login() {
		Log.d(TAG, "login " + _appId);
		AlriTra.login(_listener);
	}

	public static void switchLogin() {
		AlriTra.switchLogin(_listener);
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		Log.i(TAG, "YingYongBao pay is not available, response is " + tyr.toString());
		Util._alert(_act, AlriTraLang.THIRD_PAY_FAILD, false);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "no YingYongBao activity result to take: " + requestCode + " " + resultCode);
	}

	public static void exitGame() {
		Log.d(TAG, "exitGame: no YingYongBao session to end");
	}
}
