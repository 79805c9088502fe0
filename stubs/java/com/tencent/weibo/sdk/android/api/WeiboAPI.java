package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * Stand-in for the Tencent Weibo SDK's WeiboAPI. reAddWeibo (post with a picture URL) needs text
 * or a picture URL (video and music are not kept), addPic (post with a picture) needs the picture;
 * both are answered as BaseAPI says. The response format, model class and request type shape a
 * server answer there is none of, so they go unused.
 */
public class WeiboAPI extends BaseAPI {

	public WeiboAPI(AccountModel account) {
		super(account);
	}

	public void reAddWeibo(Context context, String content, String picUrl, String videoUrl, String musicUrl,
			String musicTitle, String musicAuthor, HttpCallback callback, Class<?> model, int reqType) {
		answer(context, callback, isEmpty(content) && isEmpty(picUrl) ? "nothing to post" : null,
				"reAddWeibo content=" + content + " picUrl=" + picUrl);
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude, Bitmap pic,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> model, int reqType) {
		answer(context, callback, pic == null ? "no picture" : null,
				"addPic content=" + content + " picture=" + (pic == null ? null : pic.getWidth() + "x" + pic.getHeight()));
	}
}
