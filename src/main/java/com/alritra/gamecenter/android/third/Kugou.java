package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.kuyou.platform.core.api.entity.User;
import com.kuyou.platform.core.api.interfaces.DynamicParamsProvider;
import com.kuyou.platform.ui.api.KYPlatform;
import com.kuyou.platform.ui.api.OnPlatformEventListener;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Kugou {
	private static Activity _act = null;
	private static AlriTra.LoginListener _listener = null;
	private static String _userName = null;
	private static boolean isSwitchLogin = false;
	
	private static OnPlatformEventListener mOnPlatformEventListener = new OnPlatformEventListener(){
		@Override
		public void onEventOccur(int code, Bundle extra) {
			switch(code){
			case 1:
				snsLogin(extra);
				break;
			case 2:
				{
					Intent intent = new Intent("com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED");
					intent.putExtras(extra);
					_act.sendBroadcast(intent);
					break;
				}
			case 3:
				snsLogin(extra);
				Log.d("callback", "ApplicationEx:ACCOUNT_CHANGED_SUCCESS");
				break;
			case 5:
				SDKToast.Toast("退出登录界面");
				if(isSwitchLogin == false)
					_listener.onFailure(-1, "error");
				break;
			case 6:
				SDKToast.Toast("退出注册页面");
				break;
			case 7:
				snsLogin(extra);
				SDKToast.Toast("注册成功");
				break;
			case 8:
				showToast("充值成功");
				break;
			}
			isSwitchLogin = false;
		}

		private void showToast(String data) {
			SDKToast.Toast(data);
		}
		
	};
	
	
	private static DynamicParamsProvider mDynamicParamsProvider = new DynamicParamsProvider() {
		int serverId = 1;
		@Override
		public String createNewOrderId() {
			return UUID.randomUUID().toString();
		}

		/**
		 * @return 返回serverId
		 */
		@Override
		public int getServerId() {
			return serverId;
		}

		@Override
		public String getRoleName() {
			return "kugou";
		}

		@Override
		public String getExtension1() {
			return "";
		}

		@Override
		public String getExtension2() {
			return "";
		}
	};
	
	private static ProgressDialog mProgressDialog;
	private static BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if("com.kuyou.platform.demo.ACTION_ENTER_GAME_SUCCESS".equals(action)){
				showKugouWelcome();
				snsLogin(intent.getExtras());
			}else if("com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED".equals(action)){
			}
		}
	};

	
	public static boolean isRealSDK(){
		return true;
	}
	public static String getUserName() { return _userName; }
	public static void showKugouWelcome() {
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                KYPlatform.showWelcomeDialog(_act);
			}
		});
	}
	private static void snsLogin(Bundle bundle) {
		User user = (User) bundle.getSerializable("extra_user");
		AlriTra.snsLogin("kugou:"+user.getUserName(), _listener);
		_userName = user.getNickName();
	}
	public static void init(Activity act, AlriTra.LoginListener listener) {
		_act = act;
		_listener = listener;
		mProgressDialog = new ProgressDialog(_act);
		mProgressDialog.setMessage("正在进入游戏，请稍候...");

		KYPlatform.init(_act,mOnPlatformEventListener, mDynamicParamsProvider);
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.kuyou.platform.demo.ACTION_ENTER_GAME_SUCCESS");
		intent.addAction("com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED");
		// from Android 13 on a receiver says whether other apps may reach it; these broadcasts are the app's own
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			_act.registerReceiver(mReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
		else
			_act.registerReceiver(mReceiver, intent);
	}
	public static void login() {
		KYPlatform.enterGame(_act);
		
	}
	public static void switchLogin() {
		isSwitchLogin = true;
		KYPlatform.enterUserCenter(_act);
	}
	public static void registerLogin() {
		KYPlatform.enterRegister(_act);
	}
	public static void thirdSDKPay(AlriTraResponse tyr) {
		
		String mResult = tyr.getResult();
		String monney = "";
		try {
			monney = new JSONObject(mResult).getJSONObject("result").getString("charge");
		} catch (JSONException e) {
			e.printStackTrace();
			return; // no charge to recharge
		}
		Http.logd("AlriTraResponse", "kugou response is = "+tyr.toString());
		KYPlatform.enterRechargeCenter(_act, Integer.parseInt(monney));
		
		
	}
	public static void exitGame() {
		_act.unregisterReceiver(mReceiver);
		
	}
}
