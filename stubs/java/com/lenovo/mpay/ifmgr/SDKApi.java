package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for SDKApi of the Lenovo mpay SDK. init keeps the app id; no payment is made: pay
 * always answers onPayResult(1002, null, reason), a failure (neither 1001 paid nor 1003
 * cancelled).
 */
public class SDKApi {

	public static final String PAY_WARESID = "waresid";
	public static final String PAY_EXORDERNO = "exorderno";
	public static final String PAY_PARTICULARS = "particulars";
	public static final String PAY_FEE = "fee";
	public static final String PAY_APPID = "appid";
	public static final String PAY_NOTIFYURL = "notifyurl";

	private static String appId;

	public static void init(Activity activity, int screenOrientation, String id) {
		appId = id;
	}

	public static void pay(Map<String, Object> params, IPayResultCallback callback) {
		Log.i("SDKApi", "pay " + params + " for " + appId + ": no Lenovo pay service");
		callback.onPayResult(1002, null, "联想支付服务不可用");
	}
}
