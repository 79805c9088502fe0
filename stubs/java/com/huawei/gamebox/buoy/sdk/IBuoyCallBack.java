package com.huawei.gamebox.buoy.sdk;

/**
 * Stand-in for IBuoyCallBack of the Huawei game box float ball (buoy) SDK: the float ball's init,
 * show, hide and destroy results.
 */
public interface IBuoyCallBack {

	void onInitStarted();

	void onInitFailed(int retCode);

	void onInitSuccessed();

	void onShowSuccssed();

	void onShowFailed(int retCode);

	void onHidenSuccessed();

	void onHidenFailed(int retCode);

	void onDestoryed();
}
