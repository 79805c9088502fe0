package com.tencent.weibo.sdk.android.network;

/**
 * Stand-in for the Tencent Weibo SDK's HttpCallback: gets an API call's ModelResult on the main
 * thread.
 */
public interface HttpCallback {

	void onResult(Object object);
}
