package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.Momo;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for Momo: login through the Momo account, pay through the Momo cashier. The host
 * activity hands its results (authorisation, cashier) on to Momo._onAcivityResult through it.
 */
public class MomoSDK implements ThirdSDK
{
	private String sdkName = "momo";

	/*
	 * map 中的 momo 组：momo_appKey, momo_appSecriet；回调地址用Momo的默认值
	 */
	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		HashMap<String, String> momoMap = map.get("momo");
		Momo.init(act, momoMap.get("momo_appKey"), momoMap.get("momo_appSecriet"), null, listener);
	}

	@Override
	public boolean isLogin() { return true; }

	@Override
	public boolean isPay() { return true; }

	@Override
	public boolean isActivityResult() { return true; }

	@Override
	public boolean isSwitchAccount() { return false; }

	/**
	 * The result goes to the listener given to init.
	 */
	@Override
	public void login(AlriTra.LoginListener listener) { Momo.login(); }

	@Override
	public void login() { Momo.login(); }

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) { Momo.thirdSDKPay(tyr); }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
		Momo._onAcivityResult(requestCode, resultCode, data);
	}

	@Override
	public void exitGame() {}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return Momo.isRealSDK(); }
}
