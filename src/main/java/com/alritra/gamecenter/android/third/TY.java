/*
 * Opens the CTEStoreSDKActivity payment screen for an order returned by the AlriTra server. init
 * stores the activity. thirdSDKPay takes charge, goodsName and payData.msgOrderCode from the
 * response and passes them to pay. pay packs them, together with fixed channel and pricing values,
 * into the intent extras. The result comes back to the stored activity with request code 0.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.estore.ui.CTEStoreSDKActivity;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是TYSDK相关功能
 */
public class TY {
	private static Activity _act = null;

	public TY() {
	}
	
	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			
			// Any missing key throws JSONException, which shows a toast and starts no payment.
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			String price = jo.getString("charge");
			JSONObject payData = jo.getJSONObject("payData");
			String goodsName = jo.getString("goodsName");
			String payCode = payData.getString("msgOrderCode");
			TY.pay(payCode, goodsName, price);
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow(_act);
			Log.i("TYJSON", "TYJSON");
		}

	}

	public static void pay(String payCode, String goodsName,
			String money) {
		
		
		Intent intent = new Intent();
		intent.setClass(_act, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", payCode);
		bundle.putString("channelId", "2234");
		bundle.putBoolean("ScreenHorizontal", true);
		bundle.putString("chargeName", goodsName);				
		bundle.putInt("priceType", 0);
		bundle.putString("price", money);
		// Each call makes a new UUID with its dashes removed, which leaves 32 hex characters.
		bundle.putString("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
		
		intent.putExtras(bundle);
		_act.startActivityForResult(intent, 0);
	}
}
