package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK. The share API it makes asks the package manager
 * whether the Weibo client (com.sina.weibo) is installed. sendRequest hands nothing to the client:
 * it records the request in SENT and logs what it holds; the caller gets no answer.
 */
public class WeiboShareSDK {

	public static final List<SendMultiMessageToWeiboRequest> SENT = Collections.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public void sendRequest(SendMultiMessageToWeiboRequest request) {
				SENT.add(request);
				Log.i("WeiboShareSDK", "recorded, not sent: share " + request.transaction + " for app " + appKey
						+ " text=" + (request.multiMessage.textObject != null ? request.multiMessage.textObject.text : null)
						+ " picture=" + (request.multiMessage.imageObject != null));
			}
		};
	}
}
