package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * Stand-in for the Tencent Weibo SDK's FriendAPI. addFriend (follow) is answered as BaseAPI says;
 * it needs a name or names. The response format, model class and request type shape a server
 * answer there is none of, so they go unused.
 */
public class FriendAPI extends BaseAPI {

	public FriendAPI(AccountModel account) {
		super(account);
	}

	public void addFriend(Context context, String format, String name, String names, HttpCallback callback, Class<?> model, int reqType) {
		answer(context, callback, isEmpty(name) && isEmpty(names) ? "no one to follow" : null,
				"addFriend name=" + name + " names=" + names);
	}
}
