package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

/**
 * Stand-in for IHuaweiPay, the Huawei pay service that the "HuaweiPaySDK" plugin of
 * MicroKernelFramework provides (as "HuaweiPayApk"). No payment is made: startPay always sends the
 * caller's handler message `what` with a JSON result string whose returnCode is "-1" (failed).
 */
public class IHuaweiPay {

	public void startPay(Activity activity, Map<String, Object> payInfo, Handler handler, int what) {
		String result = "{\"returnCode\":\"-1\",\"errMsg\":\"华为支付服务不可用\",\"requestId\":\""
				+ payInfo.get("requestId") + "\"}";
		handler.obtainMessage(what, result).sendToTarget();
	}
}
