package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Telecom Egame (爱游戏) SMS pay. The pay starts on the UI thread, and its result is only
 * shown as a toast.
 */
public class EGame {
	static String TAG = "EGame";
	private static Activity _act = null;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
	}

	/**
	 * Reads result.charge and result.orderPlatformId; the order id is the Egame trade number.
	 */
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			pay(jo.getInt("charge"), jo.getString("orderPlatformId"));
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow(_act);
			Log.i("EGameJSON", "EGameJSON");
		}
	}

	public static void pay(int price, String orderId) {
		_act.runOnUiThread(new PayRunnable(price, orderId));
	}

	/**
	 * Starts the Egame SMS pay on the UI thread.
	 */
	static class PayRunnable implements Runnable {
		private final int price;
		private final String orderId;

		PayRunnable(int price, String orderId) {
			this.price = price;
			this.orderId = orderId;
		}

		public void run() {
			EgamePay.payBySms(_act, price, orderId, new PayListener(this));
		}
	}

	/**
	 * These callbacks only toast and log, and none passes the outcome on. The outer reference is
	 * stored but never read here.
	 */
	static class PayListener implements EgamePayListener {
		final PayRunnable outer;

		PayListener(PayRunnable par1) {
			outer = par1;
		}

		public void payCancel(Map<String, String> arg0) {
			Log.d(EGame.TAG, (new StringBuilder("EGame\u652F\u4ED8\u53D6\u6D88 = "))
					.append(arg0.toString()).toString());
		}

		public void payFailed(Map<String, String> arg0, int errorInt) {
			SDKToast.Toast("支付失败");
			// If toolsPrice is absent from the map, null is logged.
			Log.d(EGame.TAG, "aigame pay failed error="+errorInt+"---arg0:"+(String) arg0.get("toolsPrice"));
			Log.d(EGame.TAG, (new StringBuilder("EGame pay failed, errCode - "))
					.append(errorInt).append(" and errStr - ").append(arg0.toString()).toString());
		}

		public void paySuccess(Map<String, String> arg0) {
			SDKToast.Toast("支付成功");
			Log.d(EGame.TAG, (new StringBuilder("EGame Pay Succ = "))
					.append(arg0.toString()).toString());
		}
	}
}
