package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent Weibo SDK's BaseAPI, the base of FriendAPI and WeiboAPI. There is no
 * Tencent Weibo server, so nothing is sent: a call without an access token answers expired, one
 * missing what it needs fails saying what, and a complete one is recorded in RECORDED and answers
 * success with a message saying it was recorded, not sent. The answer reaches the callback on the
 * main thread.
 */
public abstract class BaseAPI {

	public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());
	protected final AccountModel account;

	public BaseAPI(AccountModel account) {
		this.account = account;
	}

	protected void answer(Context context, final HttpCallback callback, String missing, String call) {
		String token = account == null ? null : account.getAccessToken();
		final ModelResult result;
		if (token == null || token.length() == 0)
			result = new ModelResult(false, true, "no access token");
		else if (missing != null)
			result = new ModelResult(false, false, missing);
		else {
			RECORDED.add(call);
			result = new ModelResult(true, false, "recorded, not sent: " + call);
		}
		Log.i("TencentWeibo", call + ": " + result.getError_message());
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}

	protected static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
