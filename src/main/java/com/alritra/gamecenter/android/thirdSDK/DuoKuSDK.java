package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.gamecenter.android.third.DuoKu;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for Baidu DuoKu. A DuoKu login that completes with code 0 signs in to AlriTra as
 * "duoku:<userName>" with the token; any other code is a failed login.
 */
public class DuoKuSDK implements ThirdSDK
{
	private String sdkName = "duoku";
	private AlriTra.LoginListener _listener = null;

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		HashMap<String, String> duokuMap = map.get("duoku");
		_listener = listener;
		DuoKu.init(act, duokuMap.get("duoku_gameID"), duokuMap.get("duoku_ProductKey"), duokuMap.get("duoku_secret"));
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
	public void login(AlriTra.LoginListener listener) { login(); }

	@Override
	public void login()
	{
		DuoKu.login(new DuoKu.DuoKuLoginListener() {
			public void onComplete(int code, String userName, String token) {
				if (code == 0) {
					Bundle bundle = new Bundle();
					bundle.putString("snsToken", token);
					AlriTra.snsLogin("duoku:" + userName, _listener, bundle);
				} else {
					_listener.onFailure(code, AlriTraLang.CONNECT_FAILD);
				}
			}
		});
	}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void pay(AlriTraResponse tyr) { DuoKu.thirdSDKPay(tyr); }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() { DuoKu.exitGame(); }

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}

	@Override
	public boolean isRealSDK() { return DuoKu.isRealSDK(); }
}
