/*
 * Wraps the dcLoader Utils payment SDK. init passes the first six params to Utils, keeps params[7]
 * as the callback URL, and fills the public appInfo. thirdSDKPay turns a server order response
 * into pay arguments. pay sets the callback URL and starts a single payment on the UI thread.
 * Results reach PayResultListener, which prints them and shows a toast for flags 1 to 3.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.model.PayAppInfo;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.unicom.dcLoader.Utils;

import org.json.JSONObject;

public class WoStore {

	private static Activity _act;
	public static PayAppInfo appInfo;
	private static String callbackUrl;

	public WoStore() {
	}

	public static boolean isRealSDK() {
		return true;
	}

	/**
	 * params needs at least eight entries. Index 6 is used only for appInfo.channelId, and index 7
	 * only for callbackUrl.
	 */
	public static void init(Activity act, String... params) {
		_act = act;
		// 初始化联通支付SDK
		Utils.getInstances().init(_act, params[0], params[1], params[2],
				params[3], params[4], params[5], new PayResultListener());
		callbackUrl = params[7];
		appInfo = new PayAppInfo();
		appInfo.appName = params[5];
		appInfo.appDeveloper = params[3];
		appInfo.cpId = params[2];
		appInfo.woAppId = params[0];
		appInfo.channelId = params[6];
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		String price = "0";
		// This catches every Exception, so a missing key or any other failure here shows a toast
		// and starts no payment.
		try {
			String result = tyr.getResult();

			JSONObject jo = new JSONObject(result).getJSONObject("result");
			price = jo.getString("charge");
			JSONObject payData = jo.getJSONObject("payData");

			String payCode = payData.getString("msgOrderCode");
			String payCodeThird = payData.getString("orderProdCode");
			String goodsName = payData.getString("orderProdName");
			String orderPlatformId = jo.getString("orderPlatformId");

			Log.d("ThirdSDK", "woStore thirdSDKPay is execute");
			// Ten zeros are put in front of orderPlatformId. For example, 12345 is sent as
			// 000000000012345.
			WoStore.pay(payCode, payCodeThird, goodsName, price, "0000000000"
					+ orderPlatformId);

		} catch (Exception e) {
			ThirdSDKConfig.toastShow(_act);
			Log.i("AlriTraJSON", "woStore parse json exception");
		}
	}

	// 支付
	private static void pay(final String... params) {
		Log.d("ThirdSDK", "woStore pay is execute");
		_act.runOnUiThread(new Runnable() {
			public void run() {
				// 支付前设置回调地址
				Utils.getInstances().setBaseInfo(_act, true, false,
						callbackUrl);
				// The params are, in order, payCode, payCodeThird, goodsName, price and the
				// prefixed order id. AlriTra.getUid supplies the user argument.
				Utils.getInstances().pay(_act, params[0], params[1],
						params[2], params[3], params[4],
						String.valueOf(AlriTra.getUid()), Utils.VacMode.single,
						new PayResultListener());
			}
		});
	}

	public static void exit() {
		Utils.getInstances().exit(_act);
	}

	public static class PayResultListener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String paycode, int flag, int flag2, String error) {
			System.out.println("arg0 = " + paycode + "--flag = " + flag
					+ "--flag2 = " + flag2 + "--error=" + error);
			// Flags 1, 2 and 3 all show the SDK's error text. Any other flag is only printed.
			switch (flag) {
			case 1:
				SDKToast.Toast(error);
				break;

			case 2:
				SDKToast.Toast(error);
				break;
			case 3:
				SDKToast.Toast(error);
				break;
			default:
				break;
			}
		}
	}
}
