package com.nearme.gamecenter.open.api;

/**
 * Stand-in for ApiCallback of the OPPO (NearMe) game centre open API: a call's answer text and code.
 */
public interface ApiCallback {

	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
