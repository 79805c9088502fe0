package com.alritra.gamesdk.activity;

import com.alritra.gamesdk.api.AlriTra;

/**
 * Each row is {label, index, channel code, card code}. AlriTraPay looks rows up by list position and
 * reads column 2, so row order must match the displayed list.
 */
public class AlriTraPayConfig {

	/**
	 * Row 0 must stay Alipay, and rows 1 and 2 must stay debit and credit card for the yee branch
	 * in AlriTraPay.
	 */
	public static String[][] alritra_pays_config = { { "支付宝", "0", "tuyou.ali", "" },
			{ "储蓄卡", "1", "yee2.card1", "" }, { "信用卡", "2", "yee2.card2", "" },
			{ "移动充值卡", "3", "tuyou.card.yd", "" }, { "联通充值卡", "4", "tuyou.card.lt", "" },
			{ "中国电信卡", "5", "tuyou.card.dx", "" } };

	public static String[][] qihoo_pays_config = { { "支付宝", "0", "360.ali", "" }, { "移动充值卡", "1", "360.card.yd", "" }, { "联通充值卡", "2", "360.card.lt", "" },
			{ "中国电信卡", "3", "360.card.dx", "" } };

	/**
	 * Column 3 is set only for "yee.card" rows and tells the card types apart.
	 */
	public static String[][] yee_pays_config = { { "支付宝", "0", "tuyou.ali", "" },
			{ "储蓄卡", "1", "yee2.card1", "" }, { "信用卡", "2", "yee2.card2", "" },
			{ "移动充值卡", "3", "tuyou.card.yd", "" }, { "联通充值卡", "4", "tuyou.card.lt", "" },
			{ "中国电信卡", "5", "tuyou.card.dx", "" },
			{ "搜狐畅游一卡通", "6", "yee.card", "SOHU" },
			{ "盛大游戏卡", "7", "yee.card", "SNDACARD" },
			{ "久游卡", "8", "yee.card", "JIUYOU" }, { "骏卡", "9", "yee.card", "JUNNET" },
			{ "中国联通", "10", "yee.card", "UNICOM" }, { "巨人网络", "11", "yee.card", "ZHENGTU" },
			{ "Q币卡", "12", "yee.card", "QQCARD" }, { "纵游一卡通", "13", "yee.card", "ZONGYOU" },
			{ "中国电信", "14", "yee.card", "TELECOM" }, { "网易卡", "15", "yee.card", "NETEASE" },
			{ "完美卡", "16", "yee.card", "WANMEI" }, { "天下通一卡通", "17", "yee.card", "TIANXIA" },
			{ "移动充值卡", "18", "yee.card", "SZX" }, { "天宏一卡通", "19", "yee.card", "TIANHONG" }

	};

	public static String[][] shediao_pays_config = { { "支付宝", "0", "shediao.ali", "" },
			{ "储蓄卡", "1", "yee2.card1", "" }, { "信用卡", "2", "yee2.card2", "" },
			{ "移动充值卡", "3", "shediao.card.yd", "" }, { "联通充值卡", "4", "shediao.card.lt", "" },
			{ "中国电信卡", "5", "shediao.card.dx", "" } };

	/**
	 * Column 1 restarts at 1 for the card rows, so here it is not the row index.
	 */
	public static String[][] dezhou360_pays_config = { { "支付宝", "0", "360.ali", "" },
			{ "储蓄卡", "1", "yee2.card1", "" }, { "信用卡", "2", "yee2.card2", "" },
			{ "移动充值卡", "1", "360.card.yd", "" }, { "联通充值卡", "2", "360.card.lt", "" },
			{ "中国电信卡", "3", "360.card.dx", "" } };

	/**
	 * AppId 为8的360平台，支付配置是dezhou360_pays_config
	 * 
	 * @param _payPlatform 支付平台
	 * @return 对应平台的支付配置
	 */
	public static String[][] getPayConfig(String _payPlatform) {
			// "360" with appId 8 gives dezhou360, other "360" gives qihoo; any unknown platform
			// falls back to alritra_pays_config.
			return _payPlatform.equals("360") ? AlriTra.getAppId() == 8 ? dezhou360_pays_config
					: qihoo_pays_config
					: _payPlatform.equals("yee") ? yee_pays_config
							: _payPlatform.equals("shediao") ? shediao_pays_config
									: alritra_pays_config;
	}
}
