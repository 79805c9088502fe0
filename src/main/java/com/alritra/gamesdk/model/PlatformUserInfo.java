package com.alritra.gamesdk.model;

/** 平台用户资料 */
public class PlatformUserInfo {
	public String nickName;
	public String trueName;
	public String address;
	public String idCard;
	public String phoneNum;
	public String sex;
}
