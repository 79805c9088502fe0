package com.talvetra.gamesdk.api;

/**
 * <b>功能描述：</b>所有的对外关键字key<br>
 * 
 */

public abstract class MDKIntentKey {

	// intent 基本数据: version of sdk
	public static final int	NEWSDKBASEVERSION				= 100;
	// intent 基本数据: version of sdk
	public static final String	SDKVERSION					= "sdk_version";
	// intent 基本数据: produce_id
	public static final String	PRODUCT_ID					= "product_id";

	// intent extra 用户id
	public static final String	USERID						= "user_id";

	// intent extra token
	public static final String	TOKEN						= "token";

	// 支付的三个key
	// intent 基本数据 商户交易号
	public static final String	TRADE_NUMBER				= "trade_number";
	// intent 用户扩展字段
	public static final String	TRADE_EXTENDNUMBER			= "trade_extendnumber";

	// intent 基本数据 商户交易sign
	public static final String	TRADE_SIGN					= "trade_sign";

	// intent extra 错误信息
	public static final String	ErrorMessage				= "emsg";

	// intent 用户string,群组id
	public static final String	GROUPID						= "group_id";

	// intent 用户string,分享是否成功
	public static final String	SHARE_FAIL					= "share_fail";

	// intent extra 返回标识
	public static final String	BACKIDENTIFIER				= "backIdentifier";

	// intent extra 启动类型
	public static final String	LAUNCHTYPE					= "launchType";

	/**
	 * The private constructor, with abstract, keeps this a constant holder that cannot be
	 * instantiated or extended.
	 */
	private MDKIntentKey() {
	}

}
