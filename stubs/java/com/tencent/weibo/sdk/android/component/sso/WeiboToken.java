package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK's WeiboToken: the token a finished sign-in hands the app.
 */
public class WeiboToken {

	public String accessToken;
	public long expiresIn;
	public String openID;
	public String omasKey;
}
