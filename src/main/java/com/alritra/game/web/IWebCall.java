package com.alritra.game.web;

import android.webkit.WebView;

/**
 * What CWebs hands on from its WebViews: a page's JS command, and a failed native-to-JS call.
 */
public interface IWebCall {
	void onJS(String id, String js);

	void JSErr(String id, WebView view);
}
