/*
 * Holds shared error codes and user-facing error texts as constants. Client-side codes fall in
 * 40100–40213, server codes in 30001–30600, and codes for a server reply to a payment request in
 * 30210–30218. The texts are separate String constants, and no code here ties a text to a
 * particular code.
 */
package com.talvetra.gamesdk.util;

/**
 * Interface fields are implicitly public static final, so any class can read these values through
 * the interface name.
 */
public abstract interface MDKError {
	/**
	 * Authentication-related client codes sit in the 401xx range next to CLIENT_UNKNOWN at 40100.
	 */
	public static final int CLIENT_AUTH_REPEAT = 40101;
	public static final int CLIENT_AUTH_UNKNOWN = 40102; //未知错误
	public static final int CLIENT_AUTH_SSO_FAILED = 40103; //失败
	public static final int CLIENT_JSONFORMAT = 40104;
	public static final int CLIENT_PARAMETERS = 40105; //参数错误
	public static final int CLIENT_NETWORK_UNFIND = 40106;
	public static final int CLIENT_HTTP_STATUSERROR = 40107;
	public static final int CLIENT_INSTANLL_NOT = 40108;
	public static final int CLIENT_BIND = 40110; //正式版本绑定引起的错误
	public static final int CLIENT_UNKNOWN = 40100; //未知错误
	/**
	 * Network-related client codes use 402xx; CLIENT_TIMEOUT is 40210 even though it is declared
	 * after CLIENT_SSL at 40211.
	 */
	public static final int CLIENT_NET =  40200; //网络错误
	public static final int CLIENT_OTHER = 40201; // 其他错误
	public static final int CLIENT_SSL = 40211;
	public static final int CLIENT_TIMEOUT = 40210;
	public static final int CLIENT_VERSION = 40212;
	public static final int CLIENT_WEBPAY = 40213;

	/**
	 * EMSG_PARAME and EMSG_VERSION hold identical text, so the message alone cannot tell those two
	 * cases apart.
	 */
	public static final String EMSG_CLIENT_BINF = "正式账号登录不能调用绑定接口";
	public static final String EMSG_CLIENT_INSTANLL_NOT = "为安装陌陌客户端";
	public static final String EMSG_REQUEST_TIMEOUT = "网络请求超时";
	public static final String EMSG_SSL = "网络认证失败，请确认手机时间正确";
	public static final String EMSG_NETWORK_UNAVAILABLE = "当前网络不可用，请检查";
	public static final String EMSG_UNKNOWN = "请求失败，请重试";
	public static final String EMSG_AUTH = "权限验证失败";
	public static final String EMSG_PARAME="客户端参数设置错误";
	public static final String EMSG_VERSION = "客户端参数设置错误";
	public static final String EMSG_HTTP_STATUSERROR = "网络请求失败，请稍后重试";
	public static final String EMSG_JSON = "服务器数据解析失败";

	/**
	 * Token and session codes run from 30001 to 30006.
	 */
	public static final int SERVER_TOKEN_INVALIDATE = 30001; // token 不能为空
	public static final int SERVER_TOKEN_EXPIRED = 30002; // token 已经过期
	public static final int SERVER_SSO_FAILED = 30003; // Token 验证失败
	public static final int SERVER_SSO_PARAME = 30004;
	public static final int SERVER_SESSION_INVALIDATE = 30005; // 当前账户已在另一设备登陆
	public static final int SERVER_API_AUTH = 30006; // 无权限执行此请求
	public static final int SERVER_FAILED = 30500; // 服务器开小差，请稍后再试试吧
	public static final int SERVER_OTHER = 30400; // 服务器处理异常
	public static final int SERVER_BLOCK = 30201; // 你的账号已被封
	public static final int SERVER_PARAME = 30101; // 请求参数不完整

	// 发起支付，服务器返回的错误码
	public static final int SERVER_PAYING = 30210; //正有笔交易在支付处理中
	public static final int SERVER_PAY_FAILED = 30211; //下单失败，请重新开始支付流程
	public static final int SERVER_PAY_PRODUCT_NOTEXIST = 30212; //商品不存在
	public static final int SERVER_PAY_LOWBALANCE = 30213; //余额不足
	public static final int SERVER_PAY_PARAME = 30214;	//下单失败，可能是参数错误
	public static final int SERVER_PAY_OTHER = 30215;
	public static final int SERVER_PAY_SIGN = 30216; //订单数据签名失败
	public static final int SERVER_PAY_VERIFY = 30217; //服务器数据验证失败
	/**
	 * SERVER_PAY_OTHER and SERVER_PAY_CHECK carry no description text.
	 */
	public static final int SERVER_PAY_CHECK = 30218;

	/**
	 * Sits at 30600, apart from the payment range.
	 */
	public static final int SHARE_RESULT_FAIL = 30600;
}
