package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LingYun (linkyun) SMS pay. The order is result.payData {msgOrderCode, orderPhone,
 * orderVerifyPhone, orderChannel} with result.orderPlatformId, as AlriTraDiamond builds it too.
 * Once the player confirms, LingYunPayConfirmListener sends the pay SMS.
 */
public class LingYun {
	static Activity _act = null;
	/**
	 * Set when the player has confirmed a pay, that is, an order waits for its SMS result.
	 */
	static boolean isQuery = false;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			_act.runOnUiThread(new PayConfirm(payData.getString("msgOrderCode"), payData.optString("orderChannel"),
					payData.getString("orderPhone"), jo.getString("orderPlatformId"),
					payData.optString("orderVerifyPhone"), jo.optString("charge"), jo.optString("goodsName")));
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow(_act);
			Log.i("LingYunJSON", "LingYunJSON");
		}
	}

	/**
	 * The SMS body is the pay code, the channel and the order id, in that order.
	 */
	static void pay(String payCode, String channel, String phoneNum, String orderPlatformId) {
		Util.sendSMS(_act, payCode + channel + orderPlatformId, phoneNum);
	}

	/**
	 * Asks the player on the UI thread.
	 */
	static class PayConfirm implements Runnable {
		private final String payCode;
		private final String channel;
		private final String phoneNum;
		private final String orderPlatformId;
		private final String phoneVerifyNum;
		private final String price;
		private final String goodsName;

		PayConfirm(String payCode, String channel, String phoneNum, String orderPlatformId, String phoneVerifyNum,
				String price, String goodsName) {
			this.payCode = payCode;
			this.channel = channel;
			this.phoneNum = phoneNum;
			this.orderPlatformId = orderPlatformId;
			this.phoneVerifyNum = phoneVerifyNum;
			this.price = price;
			this.goodsName = goodsName;
		}

		public void run() {
			new AlertDialog.Builder(_act).setTitle("提示")
					.setMessage("您将消费" + price + "元购买" + goodsName + "\n" + AlriTraLang.SMS_PAY_MESSAGE)
					.setPositiveButton("确定", new LingYunPayConfirmListener(this, payCode, channel, phoneNum,
							orderPlatformId, phoneVerifyNum))
					.setNegativeButton(android.R.string.cancel, null).show();
		}
	}
}
