/*
 * Sends a carrier billing request through the HFQWPay SDK. init keeps the activity and builds the
 * shared HFQWPay object with a listener that ignores its result, so it must run before
 * thirdSDKPay. thirdSDKPay reads the charge, order code, platform order id and goods name from the
 * server's reply, fills a request map and passes it to setRequest.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.alritra.gamesdk.util.AlriTraResponse;
import com.umpay.huafubao.HFQWPay;
import com.umpay.huafubao.HFQWPayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaFuBao {
	
	private static Activity _act;
	private static HFQWPay hfb;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
		HFQWPayListener hfbListener = new HFQWPayListener() {
			
			public void onResult(boolean arg0) {}
		};
		hfb = new HFQWPay(act,hfbListener);
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		String result = tyr.getResult();
		String price = "";
		String msgOrderCode = "";
		String orderPlatformId = "";
		String goodsName = "";
		try {
			JSONObject json = new JSONObject(result).optJSONObject("result");
			price = json.optString("charge");
			orderPlatformId = json.optString("orderPlatformId");
			msgOrderCode = json.optJSONObject("payData").optString("msgOrderCode");
			goodsName = json.getString("goodsName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("merId", "YOUR_MER_ID");
		map.put("goodsId", msgOrderCode);
		map.put("goodsName", goodsName);
		// amount is sent in fen
		price = String.valueOf(Integer.parseInt(price)*100);
		// A charge of "6" becomes "600"; an empty or non-integer charge makes parseInt throw
		// NumberFormatException outside the try block.
		map.put("amount", price);
		
		// The platform order id travels in merPriv, and the goods name fills both goodsName and
		// goodsInf.
		map.put("merPriv", orderPlatformId);
		map.put("expand", "sample");
		map.put("goodsInf", goodsName);
		hfb.setRequest(map);
		
	}

}
