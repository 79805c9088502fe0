package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.Oppo;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the OPPO (NearMe) game centre: login, account switch and KeBi pay.
 */
public class OppoSDK implements ThirdSDK
{
	private String sdkName = "oppo";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		HashMap<String, String> nearmeMap = map.get("nearme");
		Oppo.init(act, listener, nearmeMap.get("nearme_appId"), nearmeMap.get("nearme_appKey"), nearmeMap.get("nearme_appSecret"));
	}

	@Override
	public boolean isLogin() { return true; }

	@Override
	public boolean isPay() { return true; }

	@Override
	public boolean isActivityResult() { return false; }

	@Override
	public boolean isSwitchAccount() { return true; }

	@Override
	public void login(AlriTra.LoginListener listener) { Oppo.login(); }

	@Override
	public void login() { Oppo.login(); }

	@Override
	public void switchLogin(AlriTra.LoginListener listener) { Oppo.switchLogin(); }

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) { Oppo.thirdSDKPay(tyr); }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() { Oppo.closeSprite(); }

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return Oppo.isRealSDK(); }
}
