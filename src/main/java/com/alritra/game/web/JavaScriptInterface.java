package com.alritra.game.web;

import android.webkit.JavascriptInterface;

/**
 * Exposed to pages as _javascript_4_java_: a page sends a command to the game with
 * _javascript_4_java_.jsCallNative(cmd), the counterpart of myglobal.nativeCallJs.
 */
public class JavaScriptInterface {
	OnJSCall call;

	public JavaScriptInterface(OnJSCall call) {
		this.call = call;
	}

	@JavascriptInterface
	public void jsCallNative(String cmd) {
		call.OnJSCmd(cmd);
	}
}
