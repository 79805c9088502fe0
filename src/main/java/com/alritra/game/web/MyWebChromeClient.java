package com.alritra.game.web;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * native2JS wraps each call in try/catch and raises alert('AndroidJSCallErr') when the page's
 * myglobal.nativeCallJs throws; that alert is taken here, not shown, and reported as JSErr for
 * the web id this view is used under. Other alerts show as usual.
 */
public class MyWebChromeClient extends WebChromeClient {
	static final String JSCALLERR = "AndroidJSCallErr";
	String webID = "";

	public MyWebChromeClient(Activity act) {
	}

	public void SetWebID(String id) {
		webID = id;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		if (JSCALLERR.equals(message) && CWebs.getIns().webCall != null) {
			CWebs.getIns().webCall.JSErr(webID, view);
			result.confirm();
			return true;
		}
		return super.onJsAlert(view, url, message, result);
	}
}
