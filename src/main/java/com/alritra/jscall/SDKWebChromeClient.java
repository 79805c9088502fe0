package com.alritra.jscall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the SDK's web screens (union pay, forum): a page's alert() is shown as a
 * dialog on the given activity, and the page goes on when it is closed.
 */
public class SDKWebChromeClient extends WebChromeClient {

	private Activity act;

	public SDKWebChromeClient(Activity act) {
		this.act = act;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(act).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		return true;
	}
}
