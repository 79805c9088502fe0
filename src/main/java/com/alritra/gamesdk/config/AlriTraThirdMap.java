/*
 * Builds a two-level map of third-party SDK settings, where each outer key names an SDK or the
 * shared "config" entry and each inner map holds that entry's parameters. Most values are read by
 * key through ThirdSDKConfig, a few are fixed callback URLs written in the code, and the login
 * entry is formed by putting urlPath in front of a configured value. Each call builds and returns
 * new maps and keeps no state between calls.
 */
package com.alritra.gamesdk.config;

import com.alritra.gamecenter.android.ThirdSDKConfig;

import java.util.HashMap;

public class AlriTraThirdMap {

	/**
	 * Single point through which every configuration read in initThirdMap passes.
	 */
	private static String getStringData(String key) {
		return ThirdSDKConfig.getStringData(key);
	}

	/**
	 * 解析ThirdSDKConfig得到各个meta-data中的各项数据
	 * 
	 * @param urlPath prefix placed before the default client id
	 * @return the per-SDK configuration maps keyed by SDK name
	 */
	public static HashMap<String, HashMap<String, String>> initThirdMap(
			String urlPath) {
		// Outer map; its keys are assigned only at the end of the method, so a caller must look up
		// exactly those strings, such as "chinaMobile" or "yyh".
		HashMap<String, HashMap<String, String>> thirdMap = new HashMap<String, HashMap<String, String>>();

		HashMap<String, String> wannewMap = new HashMap<String, String>();
		HashMap<String, String> lenovoMap = new HashMap<String, String>();
		HashMap<String, String> qihooMap = new HashMap<String, String>();
		HashMap<String, String> chinaMobileMap = new HashMap<String, String>();
		HashMap<String, String> chinaUnicomMap = new HashMap<String, String>();
		HashMap<String, String> yingYongHuiMap = new HashMap<String, String>();
		HashMap<String, String> jdMap = new HashMap<String, String>();
		HashMap<String, String> EFTMap = new HashMap<String, String>();
		HashMap<String, String> TYMap = new HashMap<String, String>();
		HashMap<String, String> laohuMap = new HashMap<String, String>();
		HashMap<String, String> momoMap = new HashMap<String, String>();
		HashMap<String, String> weakChinaMobileMap = new HashMap<String, String>();
		HashMap<String, String> xiaomiMap = new HashMap<String, String>();
		HashMap<String, String> YDJDMap = new HashMap<String, String>();
		HashMap<String, String> configMap = new HashMap<String, String>();
		
		HashMap<String, String> huafubaloMap = new HashMap<String, String>();

		HashMap<String, String> woStoreMap = new HashMap<String, String>();
		HashMap<String, String> huaWeiMap = new HashMap<String, String>();
		HashMap<String, String> uuMap = new HashMap<String, String>();

		HashMap<String, String> feiXinMap = new HashMap<String, String>();
		HashMap<String, String> duokuMap = new HashMap<String, String>();
		HashMap<String, String> yingyongbaoMap = new HashMap<String, String>();
		HashMap<String, String> nearmeMap = new HashMap<String, String>();
		HashMap<String, String> youkuMap = new HashMap<String, String>();

		// The prefix is joined with no separator, so urlPath "p/" and a client_default of "x" give
		// "p/x", which becomes the "login" value.
		String client = urlPath + getStringData("client_default");
		// The "config" entry carries the login client and the default pay channel rather than
		// settings for one SDK.
		configMap.put("login", client);
		configMap.put("pay", getStringData("paychannel_default"));

		// For most entries the inner key matches the key read from configuration; the exceptions
		// are the wannew app name and the chinaMobile values.
		wannewMap.put("wannew_appID", getStringData("wannew_appID"));
		wannewMap.put("wannew_secretKey", getStringData("wannew_secretKey"));
		// The inner key wannew_appName is filled from the config key client_wannew, not from a key
		// of the same name.
		wannewMap.put("wannew_appName", getStringData("client_wannew"));

		lenovoMap.put("lenovo_appID", getStringData("lenovo_appID"));
		lenovoMap.put("lenovo_appKey", getStringData("lenovo_appKey"));

		yingYongHuiMap.put("yyh_appID", getStringData("yyh_appID"));
		yingYongHuiMap.put("yyh_chnid", getStringData("yyh_chnid"));

		int appIDindex = client.lastIndexOf("_") + 1;
		String appID = client.substring(appIDindex, client.length());
		// The chinaMobile_* inner keys are filled from chinaMobile_tuyou_* config keys, so the
		// configuration must define the tuyou-named keys.
		chinaMobileMap.put("chinaMobile_appID",
				getStringData("chinaMobile_tuyou_appID"));
		chinaMobileMap.put("chinaMobile_appKey",
				getStringData("chinaMobile_tuyou_appKey"));
		chinaMobileMap.put("chinaMobile_secretKey",
				getStringData("chinaMobile_tuyou_secretKey"));
		// sdkName and the callback URL are fixed strings and cannot be changed through
		// configuration.
		chinaMobileMap.put("sdkName", "yidongmmtuyou.msg");
		chinaMobileMap.put("chinaMobile_url", "http://game-server.example"
				+ "/v1/pay/yidongmm/msg/callback");

		// urlserver is joined directly to "v1/pay/360/msg/callback" with no slash inserted, so it
		// must end with "/" for the path to form correctly.
		YDJDMap.put("YDJD_url", getStringData("urlserver") + "v1/pay/360"
				+ "/msg/callback");

		chinaUnicomMap
				.put("chinaUnicom_appID", getStringData("chinaUnicom_appID"));
		chinaUnicomMap.put("chinaUnicom_cpid",
				getStringData("chinaUnicom_cpid"));
		chinaUnicomMap.put("chinaUnicom_prmCode",
				getStringData("chinaUnicom_prmCode"));
		chinaUnicomMap.put("chinaUnicom_company",
				getStringData("chinaUnicom_company"));
		chinaUnicomMap.put("chinaUnicom_telephone",
				getStringData("chinaUnicom_telephone"));
		chinaUnicomMap.put("chinaUnicom_gameName",
				getStringData("chinaUnicom_gameName"));
		// The Unicom callback host is written here rather than taken from urlserver, so changing
		// urlserver does not move it.
		chinaUnicomMap.put("chinaUnicom_URL", "http://partner-server.example"
				+ "/v1/pay/liantong/callback");
		woStoreMap.put("woStore_appID", getStringData("woStore_appID"));
		woStoreMap.put("woStore_cpCode", getStringData("woStore_cpCode"));
		woStoreMap.put("woStore_cpId", getStringData("woStore_cpId"));
		woStoreMap.put("woStore_company", getStringData("woStore_company"));
		woStoreMap
				.put("woStore_telephone", getStringData("woStore_telephone"));
		woStoreMap.put("woStore_gameName", getStringData("woStore_gameName"));
		woStoreMap.put("woStore_channelId", getStringData("woStore_channelId"));
		// Uses a different callback path from the chinaUnicom entry above, although both share the
		// same fixed host.
		woStoreMap.put("woStore_URL", "http://partner-server.example"
				+ "/v1/pay/liantongw/callback");

		jdMap.put("jd_appKey", getStringData("jd_appKey"));

		laohuMap.put("laohu_secretKey", getStringData("laohu_secretKey"));
		// Fixed callback URL, built the same way as the chinaMobile one.
		laohuMap.put("laohu_URL", "http://game-server.example"
				+ "/v1/pay/laohu/callback");

		momoMap.put("momo_appKey", getStringData("momo_appKey"));
		momoMap.put("momo_appSecriet", getStringData("momo_appSecriet"));

		weakChinaMobileMap.put("weakChinaMobile_appID",
				getStringData("weakChinaMobile_appID"));
		weakChinaMobileMap.put("weakChinaMobile_appKey",
				getStringData("weakChinaMobile_appKey"));

		xiaomiMap.put("xiaomi_appID", getStringData("xiaomi_appID"));
		xiaomiMap.put("xiaomi_appKey", getStringData("xiaomi_appKey"));

		huaWeiMap.put("huaWei_cpId", getStringData("huaWei_cpId"));
		huaWeiMap.put("huaWei_payId", getStringData("huaWei_payId"));
		huaWeiMap.put("huaWei_appId", getStringData("huaWei_appId"));

		uuMap.put("uu_appKey", getStringData("uu_appKey"));
		uuMap.put("uu_channel", getStringData("uu_channel"));
		uuMap.put("uu_secretKey", getStringData("uu_secretKey"));
		uuMap.put("uu_callbackUrl", getStringData("uu_callbackUrl"));

		feiXinMap.put("feixin_appId", getStringData("feixin_appId"));
		feiXinMap.put("feixin_appKey", getStringData("feixin_appKey"));

		duokuMap.put("duoku_gameID", getStringData("duoku_gameID"));
		duokuMap.put("duoku_ProductKey", getStringData("duoku_ProductKey"));
		duokuMap.put("duoku_secret", getStringData("duoku_secret"));

		yingyongbaoMap.put("YingYongBao_appId",
				getStringData("YingYongBao_appId"));

		nearmeMap.put("nearme_appId", getStringData("nearme_appId"));
		nearmeMap.put("nearme_appKey", getStringData("nearme_appKey"));
		nearmeMap.put("nearme_appSecret", getStringData("nearme_appSecret"));

		youkuMap.put("youku_appKey", getStringData("youku_appKey"));
		youkuMap.put("youku_payKey", getStringData("youku_payKey"));

		// Registration order has no effect, since HashMap keeps no order; each put only binds the
		// finished inner map to its SDK name.
		thirdMap.put("uu", uuMap);
		thirdMap.put("huaWei", huaWeiMap);
		thirdMap.put("wannew", wannewMap);
		thirdMap.put("xiaomi", xiaomiMap);
		thirdMap.put("lenovo", lenovoMap);
		// qihoo, EFT, TY and huafubao are registered with maps that get no entries, so looking
		// them up returns an empty map rather than null.
		thirdMap.put("qihoo", qihooMap);
		thirdMap.put("chinaMobile", chinaMobileMap);
		thirdMap.put("chinaUnicom", chinaUnicomMap);
		thirdMap.put("yyh", yingYongHuiMap);
		thirdMap.put("jd", jdMap);
		thirdMap.put("EFT", EFTMap);
		thirdMap.put("TY", TYMap);
		thirdMap.put("laohu", laohuMap);
		thirdMap.put("momo", momoMap);
		thirdMap.put("weakChinaMobile", weakChinaMobileMap);
		thirdMap.put("YDJD", YDJDMap);
		thirdMap.put("config", configMap);
		
		thirdMap.put("huafubao", huafubaloMap);

		thirdMap.put("woStore", woStoreMap);
		thirdMap.put("feixin", feiXinMap);
		thirdMap.put("duoku", duokuMap);
		thirdMap.put("YingYongBao", yingyongbaoMap);
		thirdMap.put("nearme", nearmeMap);
		thirdMap.put("youku", youkuMap);

		return thirdMap;
	}
}
