package com.talvetra.gamesdk.api;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * One FAQ question's answer page, for the question id given as extra "id".
 */
public class MDKQuestionDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(UrlUtils.appendParam("https://game-api.sdk-host.example/game/2/feedback/issue/detail", "id",
				getIntent().getStringExtra("id")));
	}
}
