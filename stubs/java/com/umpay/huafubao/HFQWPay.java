package com.umpay.huafubao;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for HFQWPay of the UMPay Huafubao (话付宝) phone-bill pay SDK. No payment is made:
 * setRequest starts the order and always answers onResult(false).
 */
public class HFQWPay {

	private final Activity activity;
	private final HFQWPayListener listener;

	public HFQWPay(Activity activity, HFQWPayListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void setRequest(Map<String, String> request) {
		Log.i("HFQWPay", activity.getPackageName() + " order " + request + ": no Huafubao service");
		listener.onResult(false);
	}
}
