package com.alritra.gamesdk.util;

import android.os.Bundle;

import java.io.IOException;

/**
 * 后台线程 POST，结果在该线程回调
 */
public class TYHttpRequest {

	public interface RequestListener {
		public void onComplete(TYHttpResponse r);
	}

	public static void post(final String url, final Bundle params,
			boolean encrypt, final RequestListener listener) {
		if (encrypt) {
			Http.createUrlEncryptCode(params);
		}
		new Thread() {
			@Override
			public void run() {
				String response = null;
				try {
					response = Http.openUrl(url, "POST", params, "");
				} catch (IOException e) {
					Http.logd("TYHttpRequest", url + " failed: " + e);
				}
				listener.onComplete(new TYHttpResponse(response));
			}
		}.start();
	}
}
