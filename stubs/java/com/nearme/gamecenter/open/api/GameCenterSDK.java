package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for GameCenterSDK of the OPPO (NearMe) game centre open API. doLogin and doReLogin sign
 * in a user whose id is made from the app key given to init and the app's package;
 * doGetUserInfo answers that user as JSON {"id", "nickname"}. There is no game centre service:
 * Kebi payment and extend-info submission always answer onFailure, and the float sprite and the
 * game centre page are only logged.
 */
public class GameCenterSDK {

	private static GameCenterSDK instance;
	private static GameCenterSettings settings;
	private static Context mCurrentContext;
	private String userId;

	public static void init(GameCenterSettings gameCenterSettings, Context context) {
		settings = gameCenterSettings;
		mCurrentContext = context;
	}

	public static synchronized GameCenterSDK getInstance() {
		if (instance == null) {
			instance = new GameCenterSDK();
		}
		return instance;
	}

	public static void setmCurrentContext(Context context) {
		mCurrentContext = context;
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		userId = Integer.toHexString((settings.appKey + "@" + activity.getPackageName()).hashCode());
		callback.onSuccess("{\"id\":\"" + userId + "\"}", 0);
	}

	public void doReLogin(ApiCallback callback, Activity activity) {
		doLogin(callback, activity);
	}

	public void doGetUserInfo(ApiCallback callback, Activity activity) {
		if (userId == null) {
			callback.onFailure("未登录", -1);
		} else {
			callback.onSuccess("{\"id\":\"" + userId + "\",\"nickname\":\"oppo" + userId + "\"}", 0);
		}
	}

	public void doFixedKebiPayment(ApiCallback callback, FixedPayInfo payInfo, Activity activity) {
		Log.i("GameCenterSDK", "Kebi payment " + payInfo + ": no game centre service");
		callback.onFailure("可币支付服务不可用", -1);
	}

	public void doSubmitExtendInfo(ApiCallback callback, String extendInfo, Activity activity) {
		Log.i("GameCenterSDK", "extend info " + extendInfo + ": no game centre service");
		callback.onFailure("游戏中心服务不可用", -1);
	}

	public void doShowSprite(ApiCallback callback, Activity activity) {
		Log.i("GameCenterSDK", "show sprite on " + activity + " (context " + mCurrentContext + ")");
	}

	public void doDismissSprite(Activity activity) {
		Log.i("GameCenterSDK", "dismiss sprite on " + activity);
	}

	public void doShowGameCenter(ApiCallback callback, Activity activity) {
		Log.i("GameCenterSDK", "show game centre on " + activity);
	}
}
