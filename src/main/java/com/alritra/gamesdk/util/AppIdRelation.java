package com.alritra.gamesdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方支付 SDK 名（即 payType）与支付选择按钮上的文字
 */
public class AppIdRelation {

	public static Map<String, String> thirdPaySDKMap = new HashMap<String, String>();

	public static void setGameRelation() {
		thirdPaySDKMap.put("yidongmmtuyou.msg", "移动话费支付");
		thirdPaySDKMap.put("ydmm", "移动MM支付");
		thirdPaySDKMap.put("liantong.wo", "联通沃商店支付");
		thirdPaySDKMap.put("wandoujia", "豌豆荚支付");
		thirdPaySDKMap.put("YingYongBao", "应用宝支付");
	}
}
