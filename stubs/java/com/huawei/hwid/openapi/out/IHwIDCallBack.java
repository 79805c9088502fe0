package com.huawei.hwid.openapi.out;

import java.util.HashMap;

/**
 * Stand-in for IHwIDCallBack of the Huawei account (hwid) open SDK: the signed-in user's info
 * ("userID", "userName", "accesstoken"), or null when sign-in failed.
 */
public interface IHwIDCallBack {

	void onUserInfo(HashMap userInfo);
}
