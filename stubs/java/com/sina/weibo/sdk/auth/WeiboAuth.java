package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's WeiboAuth, the OAuth2 sign-in page. There is no Sina server:
 * anthorize (the SDK's own spelling) signs in at once and reports, on the main thread, a token
 * made from the caller's app key and the sign-in time, valid for one day. Without an app key or
 * redirect URL it reports a WeiboException instead.
 */
public class WeiboAuth {

	private static final long EXPIRES_IN_SECONDS = 24 * 60 * 60;
	private final Context context;
	private final String appKey;
	private final String redirectUrl;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public void anthorize(final WeiboAuthListener listener) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appKey == null || appKey.length() == 0 || redirectUrl == null || redirectUrl.length() == 0) {
					listener.onWeiboException(new WeiboException("no app key or redirect url"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("access_token", appKey + "." + System.currentTimeMillis());
				values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
				Log.i("WeiboAuth", "signed in locally for app " + appKey);
				listener.onComplete(values);
			}
		});
	}
}
