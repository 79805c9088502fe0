package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Sina Weibo SDK's SendMultiMessageToWeiboRequest: one share request,
 * transaction naming it uniquely.
 */
public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}
