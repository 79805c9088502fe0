package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's WeiboMultiMessage: a share message of text and picture, each
 * part optional.
 */
public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
