package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK's IWeiboShareAPI, made by WeiboShareSDK.createWeiboAPI.
 */
public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	void sendRequest(SendMultiMessageToWeiboRequest request);
}
