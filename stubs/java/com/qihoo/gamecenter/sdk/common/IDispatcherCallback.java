package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for IDispatcherCallback of the Qihoo 360 game SDK: the JSON answer of a Matrix call.
 */
public interface IDispatcherCallback {

	void onFinished(String data);
}
