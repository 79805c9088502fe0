/*
 * Adapts a China Mobile payment backend to the ThirdSDK contract. init takes the "chinaMobile"
 * section of the nested config map, keeps its sdkName and passes the appID, appKey, url and
 * secretKey values with the activity to ChinaMobile.init. pay forwards the response object to
 * ChinaMobile.thirdSDKPay. Of the capability flags only isPay reports true, and login, switching,
 * activity results, exit and extensions do nothing. getName returns null until init or setName has
 * run.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.ChinaMobile;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class ChinaMobileSDK implements ThirdSDK
{
	private Activity _act = null;
	private HashMap<String, HashMap<String, String>> _map=new HashMap<String, HashMap<String, String>>();
	HashMap<String, String> chinaMobileMap=new HashMap<String, String>();
	private String sdkName = null;

	/*
	 * 初始化参数
	 * Activity act
	 * map 从配置文件中读取的参数，放到map内
	 * listener 登陆监听
	 */
	@Override
	public void init(Activity act,HashMap<String, HashMap<String, String>> map,AlriTra.LoginListener listener)
	{
		_act = act;
		_map=map;
		// If the config map has no "chinaMobile" entry, chinaMobileMap becomes null and the next
		// line throws a NullPointerException.
		chinaMobileMap=_map.get("chinaMobile");
		// The name comes from the config section's "sdkName" key, not from a fixed string.
		sdkName = chinaMobileMap.get("sdkName");
		ChinaMobile.init(_act,chinaMobileMap.get("chinaMobile_appID"),chinaMobileMap.get("chinaMobile_appKey"),chinaMobileMap.get("chinaMobile_url"),chinaMobileMap.get("chinaMobile_secretKey"));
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
	public boolean isActivityResult(){
		return false;
	}

	@Override
	public void login(AlriTra.LoginListener listener) {
	}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {
	}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {
	}

	@Override
	public String getName()
	{
		return sdkName;	
	}

	@Override
	public void setName(String name) {
		sdkName=name;
	}
	/*
	 * 购买接口
	 */
	@Override
	public void pay(AlriTraResponse tyr) {
		ChinaMobile.thirdSDKPay(tyr);
	}

	@Override
	public void login() {
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/*
	 * 游戏退出接口
	 */
	@Override
	public void exitGame() {
	}

	@Override
	public void extendInterface(String strExtend,AlriTra.thirdExtendCallback callback) {
	}

	/*
	 * 判断是否真实的sdk
	 */
	@Override
	public boolean isRealSDK() {
		// Reports whatever the ChinaMobile backend answers.
		return ChinaMobile.isRealSDK();
	}

	@Override
	public boolean isSwitchAccount() {
		return false;
	}
}
