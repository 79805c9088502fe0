/*
 * A lazily created single instance that forwards every window operation to the IMainWndOp
 * registered through SetCall, so callers reach the main activity without holding a reference to
 * it. SetCall must run before any forwarding method, because each forwarding method dereferences
 * the stored callee.
 */
package com.alritra.game.main;

import android.os.Handler;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CWndBridge {
	// 单例
	static CWndBridge ins;

	static String TAG = CWndBridge.class.getSimpleName();
	IMainWndOp call;

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static CWndBridge getins() {
		if (ins == null)
			ins = new CWndBridge();

		return ins;
	}

	public void SetCall(IMainWndOp _call) {
		call = _call;
	}

	public void appFinishLaunching() {
		call.appFinishLaunching();
	}

	public void resourceFinishLaunching() {
		call.resourceFinishLaunching();
	}

	public RelativeLayout getRelativeLayout() {
		return call.getRelativeLayout();
	}

	public String getLocalClassName() {
		return call.getLocalClassName();
	}

	public Handler getHandler() {
		return call.getHandler();
	}

	public Cocos2dxActivity getMainActivity() {
		return call.getMainActivity();
	}

	public boolean isBackGround() {
		return call.isBackGround();
	}

	public String getClassName() {
		return call.getClassName();
	}

	public void userDefineHead() {
		call.userDefineHead();
	}

	public void userLifePic() {
		call.userLifePic();
	}
}
