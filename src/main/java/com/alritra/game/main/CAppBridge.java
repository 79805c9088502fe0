package com.alritra.game.main;

import android.content.Context;

/**
 * Process-wide forwarder to the application context, set once by AppContext.onCreate, in the
 * same way CWndBridge forwards to the main window.
 */
public class CAppBridge {
	// 单例
	static CAppBridge ins;

	IAppContextOb call;

	public static CAppBridge getins() {
		if (ins == null)
			ins = new CAppBridge();

		return ins;
	}

	public void SetCall(IAppContextOb _call) {
		call = _call;
	}

	public Context getContext() {
		return call.getContext();
	}
}
