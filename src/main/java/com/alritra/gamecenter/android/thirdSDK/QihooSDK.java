package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.Qihoo;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the old 360 (Qihoo) login. 360 pays through AlriTra's own pay screens (pay type
 * "360"), so this adapter does not pay.
 */
public class QihooSDK implements ThirdSDK
{
	private String sdkName = "360";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		Qihoo.init(act, listener);
	}

	@Override
	public boolean isLogin() { return true; }

	@Override
	public boolean isPay() { return false; }

	@Override
	public boolean isActivityResult() { return false; }

	@Override
	public boolean isSwitchAccount() { return true; }

	@Override
	public void login(AlriTra.LoginListener listener) { Qihoo.login(); }

	@Override
	public void login() { Qihoo.login(); }

	@Override
	public void switchLogin(AlriTra.LoginListener listener) { Qihoo.switchLogin(); }

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) {}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() { Qihoo.exitGame(); }

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return Qihoo.isRealSDK(); }
}
