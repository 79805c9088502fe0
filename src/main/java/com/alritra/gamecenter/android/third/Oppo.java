/*
 * Connects AlriTra to the NearMe GameCenterSDK. init stores the activity, creates one shared
 * LoginCallback and PayCallback, sets up GameCenterSettings, and starts both GameCenterSDK and
 * NearMePayInit. thirdSDKPay parses a server order response and hands it to pay, which builds a
 * FixedPayInfo and starts a Kebi payment. onPause and onResume hide and show the floating sprite
 * only for matching client ids. init must run first, because login, pay and the sprite calls read
 * the _act and _listener values it leaves.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.FixedPayInfo;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.wappay.NearMePayInit;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Oppo {

	public static Activity _act = null;
	public static LoginCallback _listener = null;
	public static AlriTra.LoginListener _loginListener = null;
	public static PayCallback _payListener = null;
	public static String userName = null;
	private static  String appId;

	public Oppo() {
	}

	public static boolean isRealSDK() {
		return true;
	}

	public static void showSprite() {
		GameCenterSDK.getInstance().doShowSprite(_listener, _act);
		GameCenterSDK.setmCurrentContext(_act);
	}

	public static void closeSprite() {
		GameCenterSDK.getInstance().doDismissSprite(_act);
	}

	public static void init(Activity act, AlriTra.LoginListener listener, String... params) {
		_act = act;
		_listener = new LoginCallback();
		_payListener = new PayCallback();
		_loginListener = listener;
		// params needs at least three entries: the app id at index 0, then the two values given to
		// GameCenterSettings. Fewer entries throw ArrayIndexOutOfBoundsException.
		appId = params[0];
		GameCenterSettings gameCenterSettings = new GameCenterSettings(
				params[1], params[2]) {

			@Override
			public void onForceReLogin() {
			}

			@Override
			public void onForceUpgradeCancel() {
			}
		};
		// These static switches on GameCenterSettings are set before GameCenterSDK.init is called.
		GameCenterSettings.isDebugModel = true;
		GameCenterSettings.isOritationPort = false;
		GameCenterSettings.proInnerSwitcher = true;
		GameCenterSDK.init(gameCenterSettings, _act);
		NearMePayInit.init(_act);
	}

	public static void login() {
		GameCenterSDK.getInstance().doLogin(_listener, _act);
	}

	public static void snsLogin(String snsid, AlriTra.LoginListener listener) {
		// This replaces the listener stored by init, so later uses of _loginListener see this one.
		_loginListener = listener;
		AlriTra.snsLogin(snsid, _loginListener);
	}

	public static void switchLogin() {
		GameCenterSDK.getInstance().doReLogin(_listener, _act);
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {

		try {
			String result = tyr.getResult();
			// Expects result with charge, orderPlatformId and payData holding oppoCount and
			// oppoProdName. Any missing key throws JSONException, which shows a toast and starts
			// no payment.
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");

			// oppoCount and charge are strings that must parse as integers. A value such as "1.5"
			// throws NumberFormatException, which the JSONException handler does not catch, so it
			// leaves this method.
			int goodsCount = Integer.valueOf(payData.getString("oppoCount"));
			String price = jo.getString("charge");
			String goodsName = payData.getString("oppoProdName");
			String orderPlatformId = jo.getString("orderPlatformId");
			
			// The callback URL is AlriTra.getServer() followed directly by v1/pay/oppo/callback,
			// with no separator added here.
			Oppo.pay(goodsName, Integer.valueOf(price), orderPlatformId,
					goodsCount, AlriTra.getServer() + "v1/pay/oppo/callback");

		} catch (JSONException e) {
			Log.i("OppoJSON", "OppoJSON" + e.toString());
			ThirdSDKConfig.toastShow(_act);
		}
	}

	/**
	 * Example: a charge of 6 gives price 6 and an amount of 600 in FixedPayInfo. The serial adds a
	 * random 0–999 to the millisecond time as a number before the result is turned into a string.
	 */
	public static void pay(String goodsName, int price, String orderId,
			int goodsCount, String callbackUrl) {
		// 流水号由当前时间加随机数生成，金额单位为分
		FixedPayInfo payInfo = new FixedPayInfo(System.currentTimeMillis()
				+ new Random().nextInt(1000) + "", "", price * 100);
		payInfo.setProductDesc(goodsName);
		payInfo.setProductName(goodsName);
		payInfo.setCallbackUrl(callbackUrl);
		payInfo.setGoodsCount(goodsCount);
		payInfo.setOrder(orderId);

		// _payListener is the PayCallback created in init.
		GameCenterSDK.getInstance().doFixedKebiPayment(_payListener, payInfo,
				_act);
	}

	public static void onPause() {
		// Only client ids containing "nearme" or "oppo" touch the Oppo SDK here. The activity
		// comes from AlriTra.getAct(), not _act.
		if(AlriTra.getClientId().contains("nearme")||AlriTra.getClientId().contains("oppo"))
		{
			GameCenterSDK.getInstance().doDismissSprite(AlriTra.getAct());
		}
		
	}
	
	public static void onResume() {
		if(AlriTra.getClientId().contains("nearme")||AlriTra.getClientId().contains("oppo"))
		{
			// Besides the sprite, every matching resume also opens the game center view.
			GameCenterSDK.getInstance().doShowSprite(_listener, AlriTra.getAct());
			GameCenterSDK.getInstance().doShowGameCenter(_listener, AlriTra.getAct());	
		}
			
	}
	
	public static void submitExtendInfo(String role) {
		
		// Example: appId 1001 and role hero give gameId=1001&service=0&role=hero&grade=0. role is
		// inserted as is, without encoding.
		String extendInfo = "gameId=" + appId + "&service=0&role="
				+ role + "&grade=0";
		// Both result callbacks are empty, so the caller never learns how the submission went.
		GameCenterSDK.getInstance().doSubmitExtendInfo(new ApiCallback() {

			@Override
			public void onSuccess(String content, int code) {
				
			}

			@Override
			public void onFailure(String content, int code) {
				
			}
		}, extendInfo, _act);
	}
}
