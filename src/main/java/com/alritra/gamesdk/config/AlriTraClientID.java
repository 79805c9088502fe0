/*
 * Lists client and channel identifiers, one public static String per channel, with each value
 * being the text other code compares or sends. The fields are not final, so any code can reassign
 * them at run time. Several values differ from their field names; for example, qihoo holds "360",
 * sdk91 holds "91" and YingYongBao holds "zhaqq".
 */
package com.alritra.gamesdk.config;

/**
 * 客户端标示
 */
public class AlriTraClientID {
	/**
	 * 豌豆荚
	 */
	public static String wannew = "wannew";
	/**
	 * 联想
	 */
	public static String lenovo = "lenovo";
	/**
	 * 360
	 */
	public static String qihoo = "360";
	/**
	 * 爱贝
	 */
	public static String aipay = "aipay";
	/**
	 * apphui
	 */
	public static String apphui = "apphui";
	/**
	 * 移动
	 */
	public static String chinaMobile = "chinaMobile";
	/**
	 * 联通
	 */
	public static String chinaUnicom = "chinaUnicom";
	/**
	 * 移动游基地
	 */
	public static String chinaMobileTuYou = "chinaMobileTuYou";
	/**
	 * jd
	 */
	public static String jd = "jd";
	/**
	 * 电信Eft
	 */
	public static String EFT = "EFT";
	/**
	 * 电信Egame
	 */
	public static String EgameMLD = "EgameMLD";
	/**
	 * A separate identifier from EgameMLD above; neither value is derived from the other.
	 */
	public static String Egame = "Egame";

	/**
	 * TY and TYMLD are two distinct identifiers that differ only by the MLD suffix.
	 */
	public static String TY = "TY";
	public static String TYMLD = "TYMLD";
	/**
	 * 老虎
	 */
	public static String laohu = "laohu";
	/**
	 * The value matches the field name exactly.
	 */
	public static String weakChinaMobile = "weakChinaMobile";
	/**
	 * MOMO
	 */
	public static String momo = "momo";
	/**
	 * YDJD and YDJDMLD are separate identifiers, following the same MLD-suffix pairing as TY and
	 * Egame.
	 */
	public static String YDJD = "YDJD";
	public static String YDJDMLD = "YDJDMLD";
	/**
	 * MI
	 */
	public static String mi = "mi";
	/**
	 * 灵韵
	 */
	public static String lingYun = "lingYun";
	/**
	 * 多酷
	 */
	public static String duoku = "duoku";
	/**
	 * 百度
	 */
	public static String baidu = "baidu";
	/**
	 * 91
	 */
	public static String sdk91 = "91";
	/**
	 * 欢乐三国
	 */
	public static String happy360 = "happy360";
	/**
	 * 疯狂三国
	 */
	public static String crazy360 = "crazy360";
	/**
	 * 烽烟三国
	 */
	public static String win360 = "win360";
	/**
	 * 美女三国
	 */
	public static String meinv360 = "meinv360";
	/**
	 * 酷狗
	 */
	public static String kugou = "kugou";
	/**
	 * 酷狗移动
	 */
	public static String kugouChinaMobile = "kugouChinaMobile";
	/**
	 * The value is "360sns", not the field name, in the same way that qihoo maps to "360".
	 */
	public static String qihoosns = "360sns";
	/**
	 * 应用宝
	 */
	public static String YingYongBao = "zhaqq";
	/**
	 * The value is all lower case, unlike the field name.
	 */
	public static String HuaFuBao = "huafubao";
	/**
	 * cmcc
	 */
	public static String cmcc = "cmcc";

	/**
	 * nearme
	 */
	public static String nearme = "nearme";

	/**
	 * oppo
	 */
	public static String oppo = "oppo";

	/**
	 * 360 通天塔 - 三张
	 */
	public static String sanzhang360 = "sanzhang360";
	/**
	 * 360 通天塔 - 三顺
	 */
	public static String sanshun360 = "sanshun360";
	/**
	 * 沃商店
	 */
	public static String woStore = "woStore";

	/**
	 * The value matches the field name exactly.
	 */
	public static String newYinHe = "newYinHe";

	/**
	 * 七天乐呆
	 */
	public static String QiTianLeDi = "QiTianLeDi";
	/**
	 * 360赖子斗地主
	 */
	public static String laizi360 = "laizi360";

	/**
	 * 华为
	 */
	public static String huaWei = "huawei";
	
	/**
	 * The value matches the field name exactly.
	 */
	public static String uu = "uu";
	/**
	 * 爱游戏中间层
	 */
	public static String aigame = "aigame";
	/**
	 * 飞信中间层
	 */
	public static String feixin = "feixin";

	/**
	 * The value matches the field name exactly.
	 */
	public static String huabeidianhua = "huabeidianhua";
	
	/**
	 * 优酷
	 */
	public static String youku = "youku";
	
	
	/**
	 * 新版优酷
	 */
	public static String youkunew = "youkunew";
	
	
	
}
