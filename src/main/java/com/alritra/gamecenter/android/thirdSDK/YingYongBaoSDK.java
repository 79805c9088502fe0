/*
 * Forwards each ThirdSDK call to static YingYongBao methods. init reads "YingYongBao_appId" from
 * the "YingYongBao" config section and passes it, the activity and the login listener to
 * YingYongBao.init. login, registerLogin and switchLogin call the backend without their listener
 * arguments. thirdActivityResult passes requestCode, resultCode and data to
 * YingYongBao.onActivityResult. All four capability flags return true, and extendInterface does
 * nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alritra.gamecenter.android.third.YingYongBao;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class YingYongBaoSDK implements ThirdSDK
{
	private String sdkName = "YingYongBao";

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public boolean isSwitchAccount(){
		return true;
	}

	@Override
	public boolean isPay(){
		return true;
	}

	@Override
	public boolean isActivityResult(){
		return true;
	}

	@Override
	public String getName()
	{
		return sdkName;	
	}

	@Override
	public void setName(String name)
	{
		sdkName = name;	
	}
	
	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map,AlriTra.LoginListener listener)
	{
		// The chained lookup throws a NullPointerException when the config has no "YingYongBao"
		// section.
		String appId = map.get("YingYongBao").get("YingYongBao_appId");
		YingYongBao.init(act, appId, listener);
	}

	@Override
	public void login(AlriTra.LoginListener listener) {
		YingYongBao.login();
	}

	@Override
	public void pay(AlriTraResponse tyr) {
		YingYongBao.thirdSDKPay(tyr);
	}

	@Override
	public void login() {
		YingYongBao.login();
	}

	@Override
	public void thirdActivityResult( int requestCode, int resultCode, Intent data) {
		YingYongBao.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void exitGame() {
		YingYongBao.exitGame();
	}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {
		YingYongBao.switchLogin();
	}


	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {
	}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {
		// After logging, this starts the same backend login as both login overloads.
		Log.d("YingyongbaoSDK","Yingyongbao registerLogin");
		YingYongBao.login();
	}

	@Override
	public boolean isRealSDK() {
		return YingYongBao.isRealSDK();
	}

}
