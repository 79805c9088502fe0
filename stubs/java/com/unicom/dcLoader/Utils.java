package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Utils of the China Unicom Wo Store (dcLoader) pay SDK. init and setBaseInfo keep
 * the app's settings until exit; no SMS is sent: pay always answers PayResult with code 2
 * (failed).
 */
public class Utils {

	public enum VacMode {
		single, sub, unsub
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int resultCode, int callbackType, String error);
	}

	private static Utils instance;
	private String appId;
	private String gameName;
	private String callbackUrl;

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company,
			String telephone, String gameName, UnipayPayResultListener listener) {
		this.appId = appId;
		this.gameName = gameName;
	}

	public void setBaseInfo(Context context, boolean showSuccess, boolean otherPays, String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void pay(Activity activity, String payCode, String vacCode, String goodsName, String price,
			String orderId, String userId, VacMode mode, UnipayPayResultListener listener) {
		Log.i("Unipay", "pay " + payCode + " " + price + " for " + appId + "/" + gameName + ", "
				+ callbackUrl + ": no Unicom billing");
		listener.PayResult(payCode, 2, 0, "联通计费服务不可用");
	}

	public void exit(Activity activity) {
		appId = null;
		gameName = null;
		callbackUrl = null;
	}
}
