package com.huawei.hwid.openapi.out.microkernel;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for IHwIDOpenSDK, the Huawei account (hwid) service that the "hwIDOpenSDK" plugin of
 * MicroKernelFramework provides. login signs in a user whose id is made from the app id and the
 * package given to setLoginProxy, with a fresh session token.
 */
public class IHwIDOpenSDK {

	private Activity activity;
	private String appId;
	private IHwIDCallBack callback;
	private HashMap<String, String> userInfo;

	public void setLoginProxy(Activity activity, String appId, IHwIDCallBack callback, Bundle options) {
		this.activity = activity;
		this.appId = appId;
		this.callback = callback;
	}

	public void login(Bundle options) {
		String userId = Integer.toHexString((appId + "@" + activity.getPackageName()).hashCode());
		userInfo = new HashMap<String, String>();
		userInfo.put("userID", userId);
		userInfo.put("userName", "hw" + userId);
		userInfo.put("accesstoken", UUID.randomUUID().toString().replace("-", ""));
		callback.onUserInfo(new HashMap<String, String>(userInfo));
	}

	public HashMap getDefaultUserInfo() {
		return userInfo;
	}

	public void releaseResouce() {
		activity = null;
		callback = null;
	}

	public void logout() {
		userInfo = null;
	}
}
