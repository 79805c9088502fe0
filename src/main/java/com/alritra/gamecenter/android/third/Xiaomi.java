/*
 * Sends login and payment through MiCommplatform, using the activity kept by init. login passes
 * the code, session id and uid to the caller's MiLoginListener. thirdSDKPay reads charge and
 * orderPlatformId from the server response and calls pay. pay records a flag in shared preferences
 * and then starts the online payment.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.alritra.gamesdk.util.AlriTraResponse;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米SDK相关功能
 */
public class Xiaomi  {
	
	
	static Activity _act = null;
    static String TAG = "xiaomi";
    
    public static boolean isRealSDK()
    {
    		return true;	
    }
    
    public static void init(Activity act, String appId, String appKey){
    	_act = act;
    	
    }
    
    public interface MiPaytListener {
		public void onComplete(int code, String orderId);
	}
    
    public static void login(final MiLoginListener registListener){
    	Log.i("xiaomi", "XIAOMI_LOGIN");
    	MiCommplatform.getInstance().miLogin(_act, new MiCommplatform.OnLoginProcessListener() {
    		public void finishLoginProcess(int code, String uid, String sessionId) {
    			// The listener's accessToken parameter receives the session id, so the call order
    			// is code, sessionId, uid.
    			registListener.onComplete(code, sessionId, uid);
    		}
    	});
    }
   
    public interface MiLoginListener {
		public void onComplete(int code, String accessToken, String uid);
	}
    
    public static void thirdSDKPay(AlriTraResponse tyr) {
    	String orderId;
    	String price;
		try {
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			// A missing charge or orderPlatformId throws JSONException, which is only logged. A
			// charge that is not an integer string throws NumberFormatException from pay, and that
			// exception is not caught here.
			price = jo.getString("charge");
			orderId = jo.getString("orderPlatformId");
			Xiaomi.pay(orderId, price);
		} catch (JSONException e) {
			Log.i("aipayJSON", "aipayJSON");
		} 
	}

	public static void pay(final String orderId, String price) {
		SharedPreferences miShare = _act.getSharedPreferences("mi", 0);
		SharedPreferences.Editor edit = miShare.edit();
		// Before each payment, misdk=true is stored in the private "mi" preferences. commit writes
		// it synchronously.
		edit.putBoolean("misdk", true);
		edit.commit();    						
		// one Mi coin is one yuan; the outcome is only logged
		MiCommplatform.getInstance().miUniPayOnline(_act, orderId, Integer.parseInt(price), new MiCommplatform.OnPayProcessListener() {
			public void finishPayProcess(int code) {
				Log.i(TAG, "mi pay " + orderId + ": " + code);
			}
		});
	}


    
}
