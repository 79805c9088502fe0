package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.EGame;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the China Telecom Egame (爱游戏) SMS pay.
 */
public class EGameSDK implements ThirdSDK
{
	private String sdkName = "aigame";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		EGame.init(act);
	}

	@Override
	public boolean isLogin() { return false; }

	@Override
	public boolean isPay() { return true; }

	@Override
	public boolean isActivityResult() { return false; }

	@Override
	public boolean isSwitchAccount() { return false; }

	@Override
	public void login(AlriTra.LoginListener listener) {}

	@Override
	public void login() {}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) { EGame.thirdSDKPay(tyr); }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() {}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return EGame.isRealSDK(); }
}
