package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamesdk.util.SDKToast;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * MM billing callbacks of ChinaMobile. The order result is shown as a toast (102 and 104 are a
 * completed order); nothing goes back to the game, the server learns of a pay from MM itself.
 */
public class IAPListener implements OnPurchaseListener {
	private static final String TAG = "IAPListener";

	/**
	 * The toasts need no activity of their own, so act is not kept.
	 */
	public IAPListener(Activity act) {
	}

	public void onBeforeApply() {
	}

	public void onAfterApply() {
	}

	public void onBeforeDownload() {
	}

	public void onAfterDownload() {
	}

	public void onInitFinish(int code) {
		Log.d(TAG, "MM init: " + Purchase.getReason(code));
	}

	public void onBillingFinish(int code, HashMap result) {
		Log.d(TAG, "MM order " + ChinaMobile.getOrderID() + ": " + code + " " + result);
		if (code == 102 || code == 104) {
			SDKToast.Toast("订购成功");
		} else {
			SDKToast.Toast("订购失败：" + Purchase.getReason(code));
		}
	}

	public void onQueryFinish(int code, HashMap result) {
		Log.d(TAG, "MM query: " + code + " " + result);
	}

	public void onUnsubscribeFinish(int code) {
		Log.d(TAG, "MM unsubscribe: " + code);
	}
}
