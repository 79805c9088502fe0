package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for PayTask of the Alipay mobile pay SDK. There is no Alipay client or service here:
 * pay always answers onPayFailed with code "1".
 */
public class PayTask {

	public interface OnPayListener {
		void onPaySuccess(Context context, String code, String memo, String result);

		void onPayFailed(Context context, String code, String memo, String result);
	}

	private final Activity activity;
	private final OnPayListener listener;

	public PayTask(Activity activity, OnPayListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void pay(String signUrl) {
		listener.onPayFailed(activity, "1", "支付宝服务不可用", signUrl);
	}
}
