package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.HuaWei;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the Huawei account login and Huawei pay.
 */
public class HuaWeiSDK implements ThirdSDK
{
	private String sdkName = "huawei";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		// map 中的 huaWei 组：HuaWei.init 的第一个参数是登录用的 appId
		HashMap<String, String> huaWeiMap = map.get("huaWei");
		HuaWei.init(act, huaWeiMap.get("huaWei_appId"), huaWeiMap.get("huaWei_payId"), huaWeiMap.get("huaWei_cpId"), listener);
	}

	@Override
	public boolean isLogin() { return true; }

	@Override
	public boolean isPay() { return true; }

	@Override
	public boolean isActivityResult() { return false; }

	@Override
	public boolean isSwitchAccount() { return false; }

	@Override
	public void login(AlriTra.LoginListener listener) { HuaWei.login(listener); }

	@Override
	public void login() { HuaWei.login(null); }

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) { HuaWei.thirdSDKPay(tyr); }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() { HuaWei.exitGame(); }

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return HuaWei.isRealSDK(); }
}
