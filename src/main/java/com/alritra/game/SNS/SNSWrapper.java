/*
 * Passes login, account and profile commands from native game code to the AlriTra SDK or the
 * configured channel SDK, and returns the results through two native methods. jniCmd parses a JSON
 * command on the UI thread and dispatches it to a method that mostly posts its SDK call 500 ms
 * later. The SDK then calls back this singleton as its LoginListener. onSuccess decodes the result
 * JSON and stores the uid, auth code and server address in SDK and server state before calling
 * setAccount. Profile updates return their info string through _setAccountString on the GL thread.
 */
package com.alritra.game.SNS;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alritra.game.main.CAppBridge;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CServerMgr;
import com.alritra.game.main.CWndBridge;
import com.alritra.game.statistic.eClickStat;
import com.alritra.game.tools.CBitmapScale;
import com.alritra.game.tools.CBufDir;
import com.alritra.game.tools.CToast;
import com.alritra.game.tools.CValid;
import com.alritra.gamecenter.android.LoginConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.Kugou;
import com.alritra.gamecenter.android.third.Qihoo;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.Http;
import com.alritra.log.Log;
import com.alritra.res.CGetString;
import com.alritra.ssl.connect.ConnectionChangeReceiver;
import com.alritra.ssl.connect.NetConnectEnum;
import com.alritra.test.CLocalConfigSln;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges native game commands to the AlriTra SDK and third-party channel SDKs. Every login outcome
 * reaches native code through setAccount; uid 0 with type -1 marks a failure.
 */
public class SNSWrapper implements AlriTra.LoginListener {
	static final String TAG = SNSWrapper.class.getSimpleName();
	/**
	 * Created on the first getInstance call; this one object is handed to every SDK as the
	 * listener.
	 */
	private static SNSWrapper instance = null;
	public static int UID = 0;
	/**
	 * Each onSuccess sets this to the result's userType, or to -1 when the result has none, before
	 * passing it to setAccount.
	 */
	public static int UTYPE = 0;
	
	private SNSWrapper(){
	}
	
	public static SNSWrapper getInstance(){
		if (instance == null){
			instance = new SNSWrapper();
			Log.d(TAG, "snswrapper.java switchAccount -1....\n");
		}
		return instance;
	}
	
	/**
	 * Posts to the main looper, so the channel SDK's exit runs on the main thread 500 ms later,
	 * whatever thread called this.
	 */
	public void exitGame(){
		Log.d(TAG, "exitGame");
		(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
			public void run() {
				// a build without a channel SDK has nothing to end
				if (ThirdSDKConfig.thirdSDK != null)
					ThirdSDKConfig.thirdSDK.exitGame();
			}
		}, 500);
	}
	
	/**
	 * The result of the social-network login arrives at this object's onSuccess or onFailure.
	 */
	public void LoginSNS(final String sns){
		(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
			public void run() {
				AlriTra.snsLogin(sns, SNSWrapper.this);
			}
		}, 500);
	}
	
	/**
	 * Modes 1, 5 and 0 always use AlriTra login. Other modes use the channel SDK only when it exists
	 * and reports isLogin(); otherwise they fall back to AlriTra.
	 */
	public void autoLogin() throws Exception{
		Log.d(TAG, "autoLogin");
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				// The mode is read up to three times; e.g. mode 5 fails the first test and matches
				// the second, so it goes to alriTraLogin, which waits another 500 ms of its own.
				LoginConfig loginconf = new LoginConfig();
				// 登录模式为 1、5、0 时直接走途游登录
				if ( loginconf.getMode() == 1
						|| loginconf.getMode() == 5
						|| loginconf.getMode() == 0) {
					SNSWrapper.this.alriTraLogin();
					Log.d(TAG, "autoLogin, auto login");
				} else if (ThirdSDKConfig.thirdSDK != null
						&& ThirdSDKConfig.thirdSDK.isLogin()) {
					ThirdSDKConfig.thirdSDK.login(SNSWrapper.this);
					Log.d(TAG, "autoLogin, third login");
				} else {
					SNSWrapper.this.alriTraLogin();
				}
			}
		}, 500);
	}
	
	/**
	 * Opens the AlriTra forum after 500 ms; returning from it only logs.
	 */
	public void showBBS() {
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				AlriTra.showForum(new AlriTra.showForumListener() {
					@Override
					public void onBack() {
						Log.i("showBBS", "onBack");
					}
				});
			}
		}, 500);
		
	}
	
	public void userDefineHead() {
		Log.d(TAG, "用户自定义头像");
		CWndBridge.getins().userDefineHead();
	}
	
	/**
	 * Uploads a preset head given by URL with type 1, while setDefineHead uses 0 for a local file.
	 * An invalid url does nothing. A valid success info is sent to native code through
	 * _setAccountString, and failures are only logged.
	 */
	public void setPreHeadUrl(String url) {
		if (CValid.IsValidString(url)) {
			AlriTra.uploadHead(url, 1, new CUserInfo.IUploadHeadOb() {
				
				@Override
				public void onUploadSucc(String info) {
					if (CValid.IsValidString(info)) {
						Log.e(TAG, "Post Head File SUCC, info is " + info);
						SNSWrapper.this._setAccountString(info);
					}
				}
				
				@Override
				public void onUploadFail(int nError, String error) {
					Log.e(TAG, "Post Head File Fail, Fail err msg is " + error);
				}
			});
		}

	}
	
	/**
	 * Saves the bitmap as user_new_head.jpg in the product's buffer directory and then uploads
	 * that path. A null bitmap is only logged.
	 */
	public void setDefineHead(Bitmap bm) {
		if (bm != null) {
			String strDefine = CBufDir.GetBufDir(CGetString.Get("product"));
			strDefine += File.separator;
			strDefine += "user_new_head.jpg";
			CBitmapScale.savePic(bm, strDefine);
			
			AlriTra.uploadHead(strDefine, 0, new CUserInfo.IUploadHeadOb() {
				
				@Override
				public void onUploadSucc(String info) {
					if (CValid.IsValidString(info)) {
						Log.e(TAG, "Post Head File SUCC, info is " + info);
						SNSWrapper.this._setAccountString(info);
					}
				}
				
				@Override
				public void onUploadFail(int nError, String error) {
					Log.e(TAG, "Post Head File Fail, Fail err msg is " + error);
				}
			});
		} else {
			Log.e(TAG, "上传的图片为空");
		}
	}
	
	/**
	 * One-key registration reports through the same onSuccess and onFailure as a login, so a new
	 * account reaches native code through setAccount.
	 */
	public void oneKeyRegist(){
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				AlriTra.oneKeyRegister(SNSWrapper.this);
			}
		}, 500);
		
	}
	
	/**
	 * Any default channel containing "360" always takes the channel switch path. Other channels
	 * use it only if the SDK supports account switching; otherwise a forced AlriTra re-login is
	 * used.
	 */
	public void switchAccount(){
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				// 360渠道的切换
				if (CGetString.Get("client_default").indexOf("360") != -1) {
					Log.d(TAG, "snswrapper.java switchAccount 1....\n");
					ThirdSDKConfig.thirdSDK.switchLogin(SNSWrapper.this);
					
				} else if (ThirdSDKConfig.thirdSDK != null
						&& ThirdSDKConfig.thirdSDK.isSwitchAccount()) {
					Log.d(TAG, "snswrapper.java switchAccount 2....\n");
					ThirdSDKConfig.thirdSDK.switchLogin(SNSWrapper.this);
				} else {
					// alriTraSwitchLogin adds its own 500 ms delay, so this path waits about 1 s
					// in total.
					Log.d(TAG, "snswrapper.java switchAccount 3....\n");
					Log.d(TAG, "choose the alritra login");
					alriTraSwitchLogin();
				}
			}
		}, 500);
	}
	
	/**
	 * All three outcomes of the password editor are only logged, and nothing is sent to native
	 * code.
	 */
	public void editPassword(){
		Log.d(TAG, "autoLogin");
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				AlriTra.setPassword(new AlriTra.userEditPasswordListener() {
					@Override
					public void onSuccess(int code, String info) {
						Log.i("guestEditPasswordListener", "onSuccess");
					}
					
					@Override
					public void onFailure(int code, String info) {
						Log.i("guestEditPasswordListener", "onFailure");
					}
					
					@Override
					public void onBack() {
						Log.i("guestEditPasswordListener", "onBack");
					}
				});
			}
		}, 500);
	}
	
	/**
	 * A successful upgrade is fed into onSuccess as if it were a login, so native code gets the
	 * upgraded account through setAccount. Failure and back only show a toast.
	 */
	public void guestUpgrade() {
		Log.d(TAG, "guestUpgrade");
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				AlriTra.alritraUpgrade(new AlriTra.guestUpgradeListener() {
					
					@Override
					public void onSuccess(int code, String message) {
						Log.d(TAG, "guestUpgrade onSuccess code:" + code +" msg:" + message);
						SNSWrapper.this.onSuccess(code, message);
					}
					
					@Override
					public void onFailure(int code, String message) {
						Log.d(TAG, "guestUpgrade onFailure");
						CToast.Toast(CAppBridge.getins().getContext(), "账户升级失败!");
						
					}
					
					@Override
					public void onBack() {
						Log.d(TAG, "guestUpgrade onBack");
						CToast.Toast(CAppBridge.getins().getContext(), "账户没有升级哦~");
					}
				});
			}
		}, 500);
	}

	public void onComplete(int code,String remark,String account) {
	}

	/**
	 * Mode 1 is saved before login so that later autoLogin calls go straight to AlriTra login.
	 */
	public void guestLogin() {
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				// 记为游客模式后登录
				LoginConfig loginconf = new LoginConfig();
				loginconf.setMode(1);
				loginconf.save();
				// The result comes back to onSuccess or onFailure; a failure whose message is
				// "guestLogin" calls this method again.
				AlriTra.login(SNSWrapper.this);
			}
		}, 500);
	}

	/**
	 * Implemented in native code; it receives the info string returned by head uploads and
	 * user-info updates.
	 */
	public native void setAccountString(String strAccount);
	/**
	 * Receives one login outcome as uid, user type, name, auth code, server ip and port, authInfo
	 * text, password and isCreate flag.
	 */
	public native void setAccount(int uid,int type,String userName,String authCode,String ip,
			int port,String months,String pwd,int iscreate);

	@Override
	public void onFailure(int code, String message) {
		// A message of exactly "guestLogin" starts a guest login instead of reporting a failure.
		if (message.equals("guestLogin")) {
			guestLogin();
		} else {
			// 断网时只打印日志
			if (ConnectionChangeReceiver.getIns().getState() == NetConnectEnum.NoConnect) {
			
				Log.d(TAG, "当前无网络");
				// 如果网络正常，记录下这个值！
			} else if (-2 == code) {
				// Codes -2, -3 and -4 get an extra detailed stat only while a network is
				// connected; e.g. code -4 with the network up records Login_Fail_Malformed and
				// then Login_Fail.
				eClickStat.stat(eClickStat.Login_Fail_IOERR);
			} else if (-3 == code) {
				eClickStat.stat(eClickStat.Login_Fail_FileNotFound);
			} else if (-4 == code) {
				eClickStat.stat(eClickStat.Login_Fail_Malformed);
			}
			// Login_Fail and the failure setAccount run for every failure except the guest case,
			// even when there is no network.
			eClickStat.stat(eClickStat.Login_Fail);
			setAccount(0, -1, "", "", "", 0, "", "", 0);
		}
	}

	@Override
	public void onSuccess(int code, String result) {
		// Success is counted before parsing, so a malformed result records both Login_Succ and,
		// through onFailure(-4), Login_Fail.
		eClickStat.stat(eClickStat.Login_Succ);
		try {
			JSONObject jsonResult = Http.parseJson(result);
			// Every field below is read from the "result" object; if it is missing, the catch
			// turns that into failure -4.
			JSONObject json = jsonResult.getJSONObject("result");
			// uid stays 0 when the result has no userId.
			int uid = 0;
			if (json.has("userId")){
				uid = json.getInt("userId");
			}
            UTYPE = -1;
            if (json.has("userType")) {
                UTYPE = json.getInt("userType");
            }
			String uName = "";
			// The device model is the fallback user name when the result has no userName.
			String model = Build.MODEL;
			if(json.has("userName")){
				uName = json.getString("userName");
			}else{
				uName = model;
			}
			String name = "alritra";
			if (ThirdSDKConfig.thirdSDK != null) {
				name = ThirdSDKConfig.thirdSDK.getName();
			}
			// On the kugou channel, the name from the Kugou SDK replaces the one from the result,
			// and its welcome is shown.
			if (CValid.IsValidString(name) && name.equals("kugou")){
				uName = Kugou.getUserName();
				Kugou.showKugouWelcome();
			}
			
			String uPwd = "";
            if (json.has("userPwd")) {
                uPwd = json.getString("userPwd");
            }
			String authcode = "";
			if(json.has("authorCode")){
				authcode = json.getString("authorCode");
			}
			// The auth code and uid are stored in the SDK before the server info, so the local
			// config below reads the new uid through getUid.
			com.alritra.gamesdk.api.AlriTra.setAuthCode(authcode);
			com.alritra.gamesdk.api.AlriTra.setUid(uid);
			
			String months = "";
			if(json.has("authInfo")){
				months = json.getString("authInfo");
			}
			// The server ip and port update CServerMgr only when present; otherwise the values
			// already held there are passed on to native code.
			if(json.has("tcpsrv")){
				JSONObject jsonServer = json.getJSONObject("tcpsrv");
				if(jsonServer.has("ip")){
					CServerMgr.getins().setIp(jsonServer.getString("ip"));
				}
				if(jsonServer.has("port")){
					CServerMgr.getins().setPort(jsonServer.getInt("port"));
				}
			}
			
			// 修改本地的ip和port
			if (CLocalConfigSln.getins().isConf()) {
				// When a local config is active, it is rewritten with the server address and uid
				// just set.
				CLocalConfigSln.getins().initConfig(
						CServerMgr.getins().getIp(),
						CServerMgr.getins().getPort(),
						com.alritra.gamesdk.api.AlriTra.getUid());
			}

			// account is only written to the log below, and the stored md5 password is read only
			// when userEmail holds a valid string.
			String account = "";
			String md5pass = "";
			if (json.has("userEmail")) {
				account = json.getString("userEmail");
				LoginConfig loginconf = new LoginConfig();
				if(CValid.IsValidString(account)){
					md5pass = loginconf.getMd5pass();
				}
			}

			// 判断此账号是不是新建的账号
			int iscreate = 0;
			// iscreate stays 0 unless the result sets isCreate.
			if (json.has("isCreate")) {
				iscreate = json.getInt("isCreate");
			}

			Log.d(TAG, "LogInTest, code:" + code);
			Log.d(TAG, "uid - " + uid + " and accoutn is " +
					account + " and model is " + model);
			// If anything above throws, the catch reports a malformed result, so native code
			// learns the login failed.
			setAccount(uid, UTYPE, uName, authcode, CServerMgr.getins().getIp(), CServerMgr.getins().getPort(), months, uPwd, iscreate);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(-4, e.toString());
		}
	}
	
	@Override
	public void onBack() {
	}
	

	// 重新强制登录TuYoo
	void alriTraSwitchLogin() {
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				// Posted on the calling thread's looper; the result arrives at onSuccess or
				// onFailure.
				AlriTra.switchLogin(SNSWrapper.this);
			}
		}, 500);
		
	}
	
	/**
	 * Plain AlriTra login with the same 500 ms delay, used by autoLogin both for its direct modes
	 * and as its fallback.
	 */
	void alriTraLogin() {
		(new Handler()).postDelayed(new Runnable() { 
			public void run() {
				AlriTra.login(SNSWrapper.this);
			}
		}, 500);
		
	}

    public void appFinishLaunching(){
		Log.i(TAG,"appFinishLaunching");
		CWndBridge.getins().appFinishLaunching();
	}
	
	public void resourceFinishLaunching() {
		Log.i(TAG, "resourceFinishLaunching");
		CWndBridge.getins().resourceFinishLaunching();
	}
	
	/**
	 * A string failing isValidJson is dropped. Otherwise the game is paused on the UI thread and
	 * the "cmd" field picks the action. An unknown command does nothing beyond the pause, and any
	 * exception is only printed.
	 */
	public void jniCmd(final String strCmd){
		Log.d(TAG, "snswrapper.java switchAccount 0....\n");
		if (CValid.isValidJson(strCmd)) {
		    CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
				
		    	@Override
				public void run() {
					CGameInit.getIns().gamePause();
					try{
						JSONObject jsonObject = new JSONObject(strCmd);
						String cmd = jsonObject.getString("cmd");
						// Here autoLogin's own 500 ms handler is bound to the UI looper.
						if (cmd.equals("AutoLogin")){
							autoLogin();	
						}else if (cmd.equals("switchAccount")){
							// This command always takes the AlriTra path without the channel
							// checks of switchAccount, and waits 500 ms twice.
							Log.d(TAG, "snswrapper.java switchAccount 1....\n");
							(new Handler()).postDelayed(new Runnable() {
								public void run() {
									Log.d(TAG, "snswrapper.java switchAccount 3....\n");
									Log.d(TAG, "choose the alritra login");
									alriTraSwitchLogin();
								}
							}, 500);
						}else if (cmd.equals("switchThirdAccount")) {
							Log.d(TAG, "snswrapper.java switchThirdAccount 1....\n");
							(new Handler()).postDelayed(new Runnable() {
								public void run() {
									ThirdSDKConfig.thirdSDK.switchLogin(SNSWrapper.this);
								}
							}, 500);
						} else if (cmd.equals("appFinishLaunching")){
							appFinishLaunching();
						} else if (cmd.equals("resourceFinishLaunching")) {
							resourceFinishLaunching();
						} else if (cmd.equals("editPassword")) {
							editPassword();
						} else if (cmd.equals("exitGame")) {
							exitGame();
						} else if (cmd.equals("upgradeAccount")) {
							guestUpgrade();
						} else if (cmd.equals("showBBS")) {
							showBBS();
						} else if (cmd.equals("oneKeyRegist")) {
							oneKeyRegist();
						} else if (cmd.equals("userDefineHead")) {
							userDefineHead();
						} else if (cmd.equals("setPreHeadUrl")) {
							// Expects a params object with a url string; if either is missing, the
							// exception is only printed.
							JSONObject array = jsonObject.getJSONObject("params");
							String url = array.getString("url");
							setPreHeadUrl(url);
						} else if (cmd.equals("setUserInfo")) {
							// All six params fields are required. sex is sent as its decimal
							// string, e.g. 1 becomes "1", and a successful info goes to native
							// code through _setAccountString.
							JSONObject array = jsonObject.getJSONObject("params");
							int nSex = array.getInt("sex");
							String szName = array.getString("name");
							String szAdd = array.getString("address");
							String szTrueName = array.getString("truename");
							String szPhoneNumber = array.getString("phonenumber");
							String szIdCardNo = array.getString("idcardno");
							AlriTra.setPlatformUserInfo(szName, szTrueName, szAdd, szIdCardNo, szPhoneNumber, String.valueOf(nSex), new AlriTra.UserInfoCallback() {
								
								@Override
								public void onSuccess(int code, String info) {
									Log.e(TAG, "setUserInfo SUCC, code is " + code + " and info is " + info);
									SNSWrapper.this._setAccountString(info);
								}
								
								@Override
								public void onFailure(int code, String info) {
									Log.e(TAG, "setUserInfo fail, fail code is " + code + " and fail info is " + info);
								}
							});
						} else if (cmd.equals("thirdLogin")) {
							// thirdLogin always goes to the Qihoo login, whatever the default
							// channel is.
							Qihoo.login();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			
		}
	}
	
	/**
	 * Hands the string to setAccountString on the GL thread instead of the thread that delivered
	 * the callback.
	 */
	void _setAccountString(final String result) {
	    CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			
	    	@Override
			public void run() {
	    		SNSWrapper.this.setAccountString(result);
			}
		});
	    
	}
	
}
