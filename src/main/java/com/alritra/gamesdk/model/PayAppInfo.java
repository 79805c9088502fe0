package com.alritra.gamesdk.model;

/** 沃商店支付的 appInfo，Gson 序列化后随订单发出 */
public class PayAppInfo {
	public String appName;
	public String appDeveloper;
	public String cpId;
	public String woAppId;
	public String channelId;
	public String ip;
	public String appversion;
	public String mac;
	public String imei;
	public String uid;
}
