/*
 * Connects the Wdj backend to the ThirdSDK contract. init wraps the caller's login listener in a
 * wdjLoginListener, stores the activity and hands the "wannew" config values and the wrapped
 * listener to Wdj.init. Both login overloads and switchLogin start Wdj.wdjLogin without using
 * their listener argument, and pay forwards to Wdj.thirdSDKPay. The flags report payment and
 * account switching as supported, but not login or activity results.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.Wdj;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class WdjSDK implements ThirdSDK 
{
	public static int isLogin = 0;
	/**
	 * Static, so every instance shares one activity and the latest init call wins.
	 */
	public static Activity _act = null;
	/**
	 * The default name is used until setName replaces it.
	 */
	private String sdkName="wandoujia";
	
	private HashMap<String, HashMap<String, String>> _map=new HashMap<String, HashMap<String, String>>();
	private wdjLoginListener _listen = null;

	@Override
	public void login(AlriTra.LoginListener listener)
	{
		Wdj.wdjLogin();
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

	/*
	 * 初始化
	 * Activity act
	 * map 从配置文件中读取的参数，放到map内
	 * listener 登陆监听
	 */
	@Override
	public void init(Activity act,HashMap<String, HashMap<String, String>> map,AlriTra.LoginListener listen) 
	{
		// Only the listener given to init is wrapped and passed to the backend; listeners given to
		// login, switchLogin or registerLogin are not stored.
		_listen = new wdjLoginListener(listen);
		_act = act;
		_map=map;
		// The section key is "wannew" and its keys carry the "wannew_" prefix. If the section is
		// missing, wdjMap is null and the next line throws.
		HashMap<String, String> wdjMap=_map.get("wannew");
		Wdj.init(_act,wdjMap.get("wannew_appID"), wdjMap.get("wannew_secretKey"),wdjMap.get("wannew_appName"), _listen);
	}

	@Override
	public boolean isLogin(){
		return false;
	}

	@Override
	public boolean isPay(){
		return true;
	}

	@Override
	public boolean isSwitchAccount(){
		return true;
	}

	/*
	 * 购买接口
	 */
	@Override
	public void pay(AlriTraResponse tyr) 
	{
		Wdj.thirdSDKPay(tyr);
	}

	/*
	 * 登陆接口
	 */
	@Override
	public void login() 
	{
		Wdj.wdjLogin();
	}

	@Override
	public boolean isActivityResult(){
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/*
	 * 游戏退出
	 */
	@Override
	public void exitGame() 
	{
	}
	
	/*
	 * 账号切换
	 */
	@Override
	public void switchLogin(AlriTra.LoginListener listener) 
	{
		Wdj.wdjLogin();
	}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {
	}
	
	@Override
	public void extendInterface(String strExtend,AlriTra.thirdExtendCallback callback) {
	}
	
	@Override
	public boolean isRealSDK() {
		return Wdj.isRealSDK();
	}
}
