package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.lenovo.mpay.ifmgr.SDKApi;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Lenovo {
	static Activity act = null;
	static String notifyurl = null;
	static String appid = null;
	static String appkey = null;
	public static boolean isRealSDK(){
		return true;
	}
	private static void _init(Activity activity, int screenOrientation, String _appid, String _appkey, String _notifyurl) {
		act = activity;
		appid = _appid;
		appkey = _appkey;
		notifyurl = _notifyurl;
		//Landscape 横屏
		//Portrait 竖屏
		if(screenOrientation == 0 ){
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		SDKApi.init(act, screenOrientation, appid); 
	}
	public static void init(Activity activity, int screenOrientation, String _appid, String _appkey) {
		_init(activity, screenOrientation, _appid, _appkey, "");
	}
	public static void init(Activity activity, int screenOrientation, String _appid, String _appkey, String _notifyurl) {
		_init(activity, screenOrientation, _appid, _appkey, _notifyurl);
	}
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			
			String mResult = tyr.getResult();
			JSONObject _jResult = new JSONObject(mResult); 
			JSONObject jResult = _jResult.getJSONObject("result"); 
			String monney = jResult.getString("charge");
			JSONObject payData = jResult.getJSONObject("payData");
			int waresid  = Integer.valueOf(payData.getString("msgOrderCode"));
			String exorderno = jResult.getString("orderPlatformId"); 
			int amount = Integer.valueOf(monney)*100;
			
			pay(waresid, amount, exorderno);
        } catch (JSONException e) {
			Log.i("LenovoJSON", "LenovoJSON" + e.toString());
			ThirdSDKConfig.toastShow(act);
        }
		
		
	}
	//订单
	public static void pay(final int waresid, final int amount, final String exorderno){
		
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put(SDKApi.PAY_WARESID, waresid);
				paramsMap.put(SDKApi.PAY_EXORDERNO, exorderno);
				paramsMap.put(SDKApi.PAY_PARTICULARS, appid);
				paramsMap.put(SDKApi.PAY_FEE, amount);

				paramsMap.put(SDKApi.PAY_APPID, appid);
				paramsMap.put(SDKApi.PAY_NOTIFYURL, notifyurl);

				SDKApi.pay(paramsMap, new PayResultCallback()); 
			}
		});
	}

	 
}
