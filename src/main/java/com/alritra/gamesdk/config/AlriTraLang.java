/*
 * Collects constants used across the SDK: action strings prefixed with "com.alritra", Chinese text
 * for prompts and titles, and a few numbers. Most are compile-time constants. LOGIN_USER_INPUT is
 * the exception: it calls AlriTra.getSPName() when this class is initialised. That text therefore
 * keeps whatever name was returned at that moment, and later changes do not show up in it.
 */
package com.alritra.gamesdk.config;

import com.alritra.gamesdk.api.AlriTra;

/**
 * 界面中默认文字
 * 
 */
public class AlriTraLang {
	/**
	 * 功能Action常量
	 */
	public static final String ACTION_LOGIN = "com.alritra.login";
	/**
	 * Each action string is the "com.alritra" prefix followed by a feature name.
	 */
	public static final String ACTION_PAY = "com.alritra.pay";
	public static final String ACTION_PAY_CARD = "com.alritra.cardPay";
	public static final String ACTION_YEE_UNION_PAY = "com.alritra.unionPay";
	public static final String ACTION_EDIT_PWD_GUEST = "com.alritra.editGuestPassword";
	public static final String ACTION_EDIT_PWD_USER = "com.alritra.editUserPassword";
	public static final String ACTION_FORGET_PASSWORD = "com.alritra.forgetPassword";
	public static final String ACTION_UPGRADE = "com.alritra.guestUpgrade";
	public static final String ACTION_BBS = "com.alritra.BBS";
	public static final String ACTION_FRIEND_INVITE = "com.alritra.friend.invite";
	public static final String ACTION_FRIEND_LIST = "com.alritra.friend.list";
	/**
	 * 密码提示常量
	 */
	public static final String PASSWORD_INVALID_FORMAT = "密码或通行证不能为空";
	/**
	 * Warning and input hint hold identical text, describing the 6 to 20 character
	 * letters-and-digits rule.
	 */
	public static final String PASSWORD_INVALID_WARN = "6-20个字符，必须包含字母和数字，区分大小写！";
	public static final String PASSWORD_INPUT_HINT = "6-20个字符，必须包含字母和数字，区分大小写！";
	/**
	 * The code matches the "code":-2 inside CONNECT_FAILD. ThirdPay sends this same JSON text
	 * inline when its request fails.
	 */
	public static final int CONNECT_FAILD_CODE = -2;
	/**
	 * The JSON uses single quotes, which org.json's lenient parser accepts but strict JSON parsers
	 * reject.
	 */
	public static final String CONNECT_FAILD = "{'error':{'code':-2,'info':'网络连接失败！'}}";

	/**
	 * 提示字符串
	 */
	public static final String LOGIN_NO = "请先登录用户！";
	public static final String SETTING_PASSWORD_TITLE = "设置密码";
	public static final String BBS_TITLE = "论坛社区";

	/** 邮箱登录输入框显示 */
	public static final String LOGIN_USER_INPUT = "手机号/邮箱/"+ AlriTra.getSPName() +"ID";
	public static final String LOGIN_TITLE = "账号登录";
	public static final String UPGRADE_TITLE = "账号升级";
	public static final String UPGRADE_ONE_KEY_BUTTON = "一键手机绑定";
	public static final String SMS_PAY_MESSAGE = "购买商品时将收到订购短信，无需回复。";
	public static final String PASSWORD_INPUT_ERROR = "两次密码输入不一致!";

	/**
	 * Equals one of the three payType values that ThirdPay.diffPay sends to the LinkYun SDK.
	 */
	public static final String LinkYunDX = "linkyundx";

	public static final String ALTER_PASSWORD_TITLE = "修改密码";
	public static final String FRIEND_NO = "暂无好友";
	public static final String FRIEND_REQEUST_NO = "暂无好友请求";
	public static final String FRIEND_TITLE = "好友中心";
	public static final String FRIEND_CONTACT = "获取联系人数据出错";

	public static final String ONE_KEY_SUCCESS_REGISTER = "恭喜一秒注册成功";
	public static final String PHONE_SUCCESS_REGISTER = "手机绑定成功";
	public static final String EMAIL_SUCCESS_REGISTER = "邮箱已绑定，账户升级成功！";
	public static final String UPGRADE_ONE_KEY = "手机绑定";
	public static final String UPGRADE_EMAIL = "邮箱绑定";
	public static final String PHONE_EMAIL_FAILD = "通行证或密码错误，请重新输入！";
	public static final String STORE_TITLE = "商城购买";
	public static final String ONE_KEY_REGISTER = "一秒注册";
	public static final String CONNECT_TIMEOUT = "对不起，操作超时请重试！";
	public static final String NOTHING_CONTENT = "对不起，请求数据出错请稍后重试！";
	public static final String WAITING = "努力通讯中，请稍等片刻！";

	public static final String PAY_SUCCESS = "恭喜付费成功！";
	public static final String PAY_DISPOSE = "订单正在处理中请稍后再充值！！";
	public static final String PAY_TYPE_ARGUMENT_FAILD = "支付接口输入参数出错！";
	public static final String PAY_TYPE_FAILD = "请选择正确的支付方式！";
	/**
	 * The same text ThirdPay shows when the payment type cannot be routed or the reply cannot be
	 * parsed.
	 */
	public static final String THIRD_PAY_FAILD = "第三方支付方式出错！";

	public static final String PROMPT_USER_LOGIN = "请使用正式账号登录！";

	/**
	 * The value is the same as the constant's name.
	 */
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";

	public static final int FRIEND_ITEM_HEIGHT = 50;
	
	
}
