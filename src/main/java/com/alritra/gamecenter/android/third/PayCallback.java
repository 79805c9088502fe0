/*
 * Receives GameCenterSDK payment results for Oppo.pay. Both methods have empty bodies, so the
 * results are ignored.
 */
package com.alritra.gamecenter.android.third;

import com.nearme.gamecenter.open.api.ApiCallback;

class PayCallback implements ApiCallback {

	/**
	 * 支付成功回调
	 */
	@Override
	public void onSuccess(String rseultStr, int resultCode) {

	}

	/**
	 * 支付失败回调
	 */
	@Override
	public void onFailure(String rseultStr, int resultCode) {

	}
}
