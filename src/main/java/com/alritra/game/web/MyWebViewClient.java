package com.alritra.game.web;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the game's pages in their WebView and reports each finished load.
 */
public class MyWebViewClient extends WebViewClient {
	OnWebLoadCall call;

	public MyWebViewClient(Activity act, OnWebLoadCall call) {
		this.call = call;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (call != null)
			call.OnFinish();
	}
}
