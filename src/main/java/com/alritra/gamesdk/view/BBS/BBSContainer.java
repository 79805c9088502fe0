package com.alritra.gamesdk.view.BBS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ViewUtils;
import com.alritra.jscall.SDKWebChromeClient;

/**
 * The forum screen: the server's forum page (SERVER + FORUM_PATH, with the user's authorCode,
 * userId, clientId and appId) in a WebView; its links open in place. Back reports onBack to the
 * forum listener. AlriTraMainActivity destroys webview when the screen closes.
 */
public class BBSContainer extends LinearLayout {

	public static final String FORUM_PATH = "open/v1/bbs/index";

	public WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	public BBSContainer(Context ctx) {
		super(ctx);
		Activity act = (Activity) ctx;
		LinearLayout body = ViewUtils.initScreen(this, AlriTraLang.BBS_TITLE, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AlriTra.getShowForumListener() != null) {
					AlriTra.getShowForumListener().onBack();
				}
			}
		});
		body.setPadding(0, 0, 0, 0);
		webview = new WebView(act);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new SDKWebChromeClient(act));
		body.addView(webview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		Bundle parameters = new Bundle();
		Util.packArgs(parameters);
		webview.loadUrl(AlriTra.getServer() + FORUM_PATH + "?" + Http.encodeUrl(parameters));
	}
}
