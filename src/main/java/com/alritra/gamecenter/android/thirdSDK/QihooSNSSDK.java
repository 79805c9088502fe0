package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.QihooSNS;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the 360 social SDK: login, account switch and the "360.sns" pay, which
 * AlriTra.payByType hands to ThirdSDKConfig.thirdPaySDK.
 */
public class QihooSNSSDK implements ThirdSDK
{
	private String sdkName = "360.sns";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		QihooSNS.init(act, listener);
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
	public void login(AlriTra.LoginListener listener) { QihooSNS.login(); }

	@Override
	public void login() { QihooSNS.login(); }

	@Override
	public void switchLogin(AlriTra.LoginListener listener) { QihooSNS.switchLogin(); }

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) { QihooSNS.pay(tyr); }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() { QihooSNS.exitGame(); }

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return QihooSNS.isRealSDK(); }
}
