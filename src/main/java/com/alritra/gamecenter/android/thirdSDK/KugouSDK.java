package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.Kugou;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the KuGou platform: login, account switch, register and recharge. SNSWrapper
 * asks Kugou for the user name when getName() is "kugou".
 */
public class KugouSDK implements ThirdSDK
{
	private String sdkName = "kugou";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		Kugou.init(act, listener);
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
	public void login(AlriTra.LoginListener listener) { Kugou.login(); }

	@Override
	public void login() { Kugou.login(); }

	@Override
	public void switchLogin(AlriTra.LoginListener listener) { Kugou.switchLogin(); }

	@Override
	public void registerLogin(AlriTra.LoginListener listener) { Kugou.registerLogin(); }

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) { Kugou.thirdSDKPay(tyr); }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() { Kugou.exitGame(); }

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return Kugou.isRealSDK(); }
}
