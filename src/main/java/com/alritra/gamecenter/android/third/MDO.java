package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MDO SMS pay: once the player confirms, the pay code (result.payData.msgOrderCode) goes by SMS to
 * result.payData.orderPhone. Nothing reports back to the game.
 */
public class MDO {
	static Activity _act = null;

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
			_act.runOnUiThread(new SmsConfirm(payData.getString("msgOrderCode"), payData.getString("orderPhone"),
					jo.optString("charge"), jo.optString("goodsName")));
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow(_act);
			Log.i("MDOJSON", "MDOJSON");
		}
	}

	/**
	 * Asks the player on the UI thread; MDOSmsConfirmListener sends the SMS on confirm.
	 */
	static class SmsConfirm implements Runnable {
		private final String payCode;
		private final String phoneNum;
		private final String price;
		private final String goodsName;

		SmsConfirm(String payCode, String phoneNum, String price, String goodsName) {
			this.payCode = payCode;
			this.phoneNum = phoneNum;
			this.price = price;
			this.goodsName = goodsName;
		}

		public void run() {
			new AlertDialog.Builder(_act).setTitle("提示")
					.setMessage("您将消费" + price + "元购买" + goodsName + "\n" + AlriTraLang.SMS_PAY_MESSAGE)
					.setPositiveButton("确定", new MDOSmsConfirmListener(this, payCode, phoneNum))
					.setNegativeButton(android.R.string.cancel, null).show();
		}
	}
}
