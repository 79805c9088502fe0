/*
 * Bridges the game to the DkPlatform SDK for login and payment. init only keeps the activity,
 * which login and pay both pass to the SDK, so it must be called first; its id, key and secret
 * arguments are not stored. thirdSDKPay reads the charge and platform order id from the server's
 * JSON reply and passes them to pay.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamesdk.util.AlriTraResponse;
import com.duoku.platform.DkPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class DuoKu {

	static Activity _act = null;

	public static boolean isRealSDK() {
		 return true;
	}
	
	public static void init(Activity act, String appid, String appkey, String secret) {
		_act = act;
		System.out.println("--------duoku init ------------");
	}

	public static void login(final DuoKuLoginListener registListener) {
		DkPlatform.getInstance().dkLogin(_act, new DkPlatform.LoginCallback() {
			public void onResult(int code, String uid, String sessionId) {
				// Forwards the SDK's code, uid and session id unchanged; the listener's parameters
				// call the last two userName and token.
				registListener.onComplete(code, uid, sessionId);
			}
		});
	}
	
	public static void exitGame() {
		System.out.println("--------duoku exitGame ------------");
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		
		try {
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			String price  = jo.getString("charge");
			String orderPlatformId = jo.getString("orderPlatformId");
			// Integer.valueOf turns a charge of "6" into 6; a value such as "6.5" throws
			// NumberFormatException, which the JSONException handler does not catch.
			pay(Integer.valueOf(price), orderPlatformId);
		} catch (JSONException e) {
			Log.i("DuokuJSON", "DuokuJSON");
		}
	}

	public static void pay(int price,String orderId){
		Log.i("duoku", "duokuPay");
		DkPlatform.getInstance().dkUniPay(_act, price, orderId, new DkPlatform.PayCallback() {
			public void onResult(int code, String orderId) {
				// The pay result is only logged and is not passed back to any caller.
				Log.i("duoku", "duokuPay " + orderId + ": " + code);
			}
		});
	}
	
	public interface DuoKuLoginListener {
		
		void onComplete(int code,String userName,String token);
	}
}
