package com.alritra.gamesdk.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.push.TYPushManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	public static final String CHINAMOBILE = "chinaMobile";
	public static final String CHINATELECOM = "chinaTelecom";
	public static final String CHINAUNION = "chinaUnion";

	static String TAG = Util.class.getSimpleName();

	/**
	 * Check email address format effectiveness.
	 * 
	 * @return Return email address is effective or not.
	 */

	public static boolean emailFormat(String email) {
		String str = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static boolean phoneFormat(String mobiles) {
		Pattern p = Pattern.compile("^(1[3-8][0-9])\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean passwordFormat(String password) {
		Pattern p = Pattern
				.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{5,21}$");
		Matcher m = p.matcher(password);
		return m.matches();
	}

	public static boolean passwordLoginFormat(String password) {
		Pattern p = Pattern
				.compile("^[a-zA-Z0-9]\\w{5,21}$");
		Matcher m = p.matcher(password);
		return m.matches();
	}

	public static boolean alritraIdFormat(String userId) {
		Pattern p = Pattern.compile("^([0-9])\\d{3,10}$");
		Matcher m = p.matcher(userId);
		return m.matches();
	}

	public static void sendMsg(String purchaseUrl, Bundle parameters,
			final RequestListener listener, final List<String> backups) {
		sendMsg(purchaseUrl, parameters, false, listener, backups);
	}

	public static void sendMsg(String purchaseUrl, Bundle parameters,
			boolean isEncrty, final RequestListener listener,
			final List<String> backups) {
		if (isEncrty) {
			Http.createUrlEncryptCode(parameters);
		}

		if (AlriTra._httpListener != null) {
			AlriTra._httpListener.onHttp(purchaseUrl + parameters.toString());
		}
		Util.asyncRequest(AlriTra.SERVER, purchaseUrl, parameters, "POST",
				listener, backups);
	}

	public static void _alert(final Activity act, final String text,
			final boolean quit) {
		if (!TextUtils.isEmpty(text)) {
			SDKToast.Toast(text);
		}
	}

	private static void __alert(Activity act, final String text,
			final boolean quit, final AlertListener listener) {
		
		Timer timer = new Timer();

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				AlriTraDialogManager.getInstance(AlriTra.getAct()).dialogClose();
				if (listener != null) {
					listener.onComplete("");
				}
			}

		};

		timer.schedule(task, 1 * 1000);
	}
	
	public static void loginCallBack(String response){
		AlriTraResponse tyr = new AlriTraResponse(response);
		if(AlriTra.getLoginListener() != null){
			
			if (tyr.getCode() == 0) {
				JSONObject job;
				try {
					job = new JSONObject(tyr.getResult());
					
					String[] userInfo = Util.getUserInfo();
					job.getJSONObject("result").put("userPwd", userInfo[1]);
					
					AlriTra.getLoginListener().onSuccess(tyr.getCode(), job.toString());
					
					TYPushManager.onLoginSuccess(userInfo[0]);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {// else : if result have error code
				AlriTra.getLoginListener().onFailure(tyr.getCode(), tyr.getMessage());
			}
			
		}else{
			Log.d("isThird", "getLoginListener is null");
		}
	}
	
	public static void guestUpgradeCallBack(final String response) {
		AlriTraResponse tyr = new AlriTraResponse(response);
		if (AlriTra.getGuestUpgradeListener() != null) {
			if (tyr.getCode() == 0) {
				AlriTra.getGuestUpgradeListener().onSuccess(tyr.getCode(),
						tyr.getResult());
				Log.e("AlriTraResponse", "guest upgrade callback succeeded");
			} else {
				AlriTra.getGuestUpgradeListener().onFailure(tyr.getCode(),
						tyr.getMessage());
			}
		} else {
			Log.d("isThird", "getGuestUpgradeListener is null");
		}
	}

	public static void guestEditPasswordCallBack(final String response) {
		AlriTraResponse tyr = new AlriTraResponse(response);
		if (AlriTra.getUserEditPasswordListener() != null) {
			if (tyr.getCode() == 0) {
				AlriTra.getUserEditPasswordListener().onSuccess(tyr.getCode(),
						tyr.getResult());

			} else {// else : if result have error code
				AlriTra.getUserEditPasswordListener().onFailure(tyr.getCode(),
						tyr.getMessage());
			}
		} else {
			Log.d("isThird", "getGuestEditPasswordListener is null");
		}
	}
	
	public static void userEditPasswordCallBack(final String response) {
		AlriTraResponse tyr = new AlriTraResponse(response);
		if (AlriTra.getUserEditPasswordListener() != null) {
			if (tyr.getCode() == 0) {
				AlriTra.getUserEditPasswordListener().onSuccess(tyr.getCode(),
						tyr.getResult());

			} else {// else : if result have error code
				AlriTra.getUserEditPasswordListener().onFailure(tyr.getCode(),
						tyr.getMessage());
			}
		} else {
			Log.d("isThird", "getUserEditPasswordListener is null");
		}
	}

	public static void purchaseCallBack(final String response) {
		AlriTraResponse tyr = new AlriTraResponse(response);
		AlriTra.getPurchaseListener().onComplete(tyr.getCode(), tyr.getMessage());
	}

	public static void saveUserInfo(String response, String name, String password) {
		AlriTraResponse tyr = new AlriTraResponse(response);
		String result = tyr.getResult();

		if (tyr.getCode() == 0) {
			// save userInfo
			String[] userInfo = { name, password };
			AlriTra.userInfo = userInfo;

			AlriTraDB db = AlriTraDB.getDB();
			if (db.isDBOK()) {
				db.doAction("insert", name, password);
			}

			try {

				JSONObject jo = new JSONObject(result)
						.optJSONObject("result");
				AlriTra.setUid(Integer.parseInt(jo.optString("userId")));
				AlriTra.authInfo = jo.optString("authInfo");
				AlriTra.userType = jo.optInt("userType");
				AlriTra.passwdChangeNum = jo.optInt("passwdChangeNum");
				String authCode = jo.optString("authorCode");
				AlriTra.setAuthCode(authCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void saveGuestInfo(String response) {
		Log.d(TAG, "saveGuestInfo response received");
		AlriTraResponse tyr = new AlriTraResponse(response);
		String result = tyr.getResult();

		String userId = null;
		String userPwd = null;
		try {
			JSONObject jo = (new JSONObject(result)).getJSONObject("result");
			if (jo.has("userId")) {
				userId = jo.getString("userId");
			}
			Log.d(TAG, "User Id is " + userId);
			AlriTra.setUid(Integer.parseInt(userId));

			if (jo.has("userPwd")) {
				userPwd = jo.getString("userPwd");
			}

			if (jo.has("authInfo")) {
				AlriTra.authInfo = jo.getString("authInfo");
			}

			if (jo.has("userType")) {
				AlriTra.userType = jo.getInt("userType");
			}
			AlriTra.passwdChangeNum = jo.optInt("passwdChangeNum");

			String authCode = jo.optString("authorCode");
			AlriTra.setAuthCode(authCode);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		if (tyr.getCode() == 0 && userId != null) {
			String[] userInfo = { userId, userPwd };
			AlriTra.userInfo = userInfo;

			AlriTraDB db = AlriTraDB.getDB();
			if (db.isDBOK()) {
				db.doAction("insert", userId, userPwd);
			}
		}
	}

	public static void savePassword(String response) {
		AlriTraResponse tyr = new AlriTraResponse(response);
		String result = tyr.getResult();
		if (tyr.getCode() == 0) {
			try {
				JSONObject jo = (new JSONObject(result)).getJSONObject("result");

				String userEmail = "";
				if (jo.has("userEmail")) {
					userEmail = jo.getString("userEmail");
				}
				String userPwd = "";
				if (jo.has("userPwd")) {
					userPwd = jo.getString("userPwd");
				}
				String userId = "";
				if (jo.has("userId")) {
					userId = jo.getString("userId");
				}
				String userMobile = "";
				if (jo.has("userMobile")) {
					userMobile = jo.getString("userMobile");
				}

				AlriTraDB db = AlriTraDB.getDB();
				if (db.isDBOK()) {
					db.doAction("insert", userId, userPwd);
					if (userMobile.equals("")) {
						db.doAction("insert", userEmail, userPwd);
					} else {
						db.doAction("insert", userMobile, userPwd);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static String[] getUserInfo() {
		AlriTraDB db = AlriTraDB.getDB();
		if (db.isDBOK()) {
			ArrayList<String[]> arrList = db.getAll();

			if (arrList != null && arrList.size() != 0) {
				return arrList.get(0);
			}
		}
		return AlriTra.userInfo;
	}

	/**
	 * 检查是否是游客
	 */
	public static boolean isGuest() {
		return AlriTra.userType == 0;
	}

	public static String getPhoneType() {
		String s = null;

		Activity act = AlriTra.getAct();

		TelephonyManager telMgr = (TelephonyManager) AlriTra.getAct()
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telMgr != null) {
			String sim = telMgr.getSimOperator();
			if (sim != null) {
				if (sim.equals("46000") || sim.equals("46002")
						|| sim.equals("46007")) {
					s = CHINAMOBILE;
				} else if (sim.equals("46001") || sim.equals("46010")) {
					s = CHINAUNION;
				} else if (sim.equals("46003")) {
					s = CHINATELECOM;
				} else {
					s = "";
				}
			}

		}
		return s;
	}

	public static int getPhoneTypeInt() {
		int i = 3;
		String phoneType = AlriTra.getPhoneType();
		if (phoneType != null) {
			if (phoneType.equals(CHINAMOBILE)) {
				i = 0;
			} else if (phoneType.equals(CHINAUNION)) {
				i = 1;
			} else if (phoneType.equals(CHINATELECOM)) {
				i = 2;
			}
		}
		return i;
	}

	static void asyncRequestNext(final String urlServer, String requestUrl,
			final Bundle parameters, final String httpMethod,
			final RequestListener requestListener, List<String> backups) {
		String url = backups.remove(0);

		Http.logd("AlriTraHttp", "backup url is " + url);

		final List<String> bup = backups.isEmpty() ? null : backups;

		Http.logd("AlriTraHttp", "backup Before replace, url is " +
				requestUrl);

		String s = requestUrl.replace(urlServer, url);

		Http.logd("AlriTraHttp", "backup After replace, url is " + s);

		asyncRequest(url, s, parameters, httpMethod, requestListener,
				bup);
	}

	static boolean requestMoreProcess(List<String> backups) {
		boolean result = false;
		if (backups != null && backups.size() != 0) {
			String strUrl = backups.get(0);
			if (SDKValid.IsValidString(strUrl)) {
				result = true;
			}
		}
		return result;
	}

	static void closeTipDialog() {
		if (AlriTra.getCurrentAct() != null
				&& AlriTra.getCurrentAct().getClass().getSuperclass() == AlriTraActivity.class) {
			((AlriTraActivity) AlriTra.getCurrentAct()).dialogClose();
		} else if (AlriTra.getCurrentAct() != null) {
			AlriTra.dialogClose();
		}
	}

	public static void asyncRequest(final String serverUrl,
			final String requestUrl, final Bundle parameters,
			final String httpMethod, final RequestListener requestListener,
			List<String> _backups) {

		if (!requestUrl.equals("")) {

			final List<String> backups = new ArrayList<String>();

			int nSize = 0;
			if (_backups != null && !_backups.isEmpty()) {
				nSize = _backups.size();
			}

			for (int n = 0; n < nSize; n++) {
				backups.add(_backups.get(n));
			}

			Http.logd("AlriTraHttp", "request url is " + serverUrl
					+ " and params is " + parameters.toString());

			new Thread() {
				@Override
				public void run() {

					try {

						Http.logd("AlriTraHttp", requestUrl);
						String resp;

						String url;

						if (requestUrl.contains("sdk.api.gamex.mobile.youku.com")){
							Log.d("http","go youku");
							resp = Http.opennewUrl(requestUrl, httpMethod, parameters, "");
						}else {
							resp = Http.openUrl(requestUrl, httpMethod, parameters, "");
						}
						url = requestUrl;
						
						final String response = resp;
						final String rUrl = url;
						AlriTra.getAct().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Http.logd("AlriTraHttp", "http request url is " +
										rUrl);
								requestListener.onComplete(rUrl,
										response);
							}
						});

					} catch (final FileNotFoundException ex) {
						Http.logd("AlriTraHttp",
								":onFileNotFoundException:" + ex.getMessage());

						boolean bProcess = requestMoreProcess(backups);
						if (bProcess) {
							asyncRequestNext(serverUrl, requestUrl,
									parameters, httpMethod, requestListener,
									backups);
						} else {

							AlriTra.getAct().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									closeTipDialog();

									if (!Http.isLogin) {
										requestListener.onFileNotFoundException(ex);
									}
								}
							});
						}
					} catch (final MalformedURLException ex) {
						Http.logd("AlriTraHttp",
								":MalformedURLException:" + ex.getMessage());

						boolean bProcess = requestMoreProcess(backups);
						if (bProcess) {
							asyncRequestNext(serverUrl, requestUrl,
									parameters, httpMethod, requestListener,
									backups);
						} else {
							AlriTra.getAct().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									closeTipDialog();
									requestListener.onMalformedURLException(ex);
								}
							});
						}
					} catch (final IOException ex) {
						Http.logd("AlriTraHttp", ":IOException:" + ex.getMessage());

						boolean bProcess = requestMoreProcess(backups);
						if (bProcess) {
							asyncRequestNext(serverUrl, requestUrl,
									parameters, httpMethod, requestListener,
									backups);
						} else {
							AlriTra.getAct().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									closeTipDialog();
									requestListener.onIOException(ex);
								}
							});
						}
					}

				}
			}.start();

		} else {
			Http.logd("AlriTraHttp", ":Async request url is empty.");
		}
	}

	public static void sendSMS(final Activity act, final String sm,
			final String phoneNum) {
		if (!phoneNum.equals("")) {
			String SENT_SMS_ACTION = "SENT_SMS_ACTION";
			Intent sentIntent = new Intent(SENT_SMS_ACTION);
			PendingIntent sentPI = PendingIntent.getBroadcast(act, 0,
					sentIntent, PendingIntent.FLAG_IMMUTABLE);

			SmsManager smsManager = SmsManager.getDefault();

			List<String> divideContents = smsManager.divideMessage(sm);

			for (String text : divideContents) {
				try {
					Log.i(TAG, "phone register send SMS content is = " + text);
					smsManager.sendTextMessage(phoneNum, null, text, sentPI,
							null);
				} catch (SecurityException e) {
					Util._alert(act, "对不起，发不了短信！请查看权限是否开通！", false);
				}
				Log.i("divideContents !", text);
			}
		}
	}

	public interface AlertListener {
		abstract public void onComplete(String str);
	}

	public interface RequestListener {
		abstract public void onComplete(String url, String response);

		abstract public void onIOException(IOException ex);

		abstract public void onFileNotFoundException(FileNotFoundException ex);

		abstract public void onMalformedURLException(MalformedURLException ex);
	}

	public static void packArgs(Bundle parameters) {
		parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("userId", AlriTra.getUid() + "");
		parameters.putString("clientId", AlriTra.getClientId());
		parameters.putString("appId", AlriTra.getAppId() + "");
	}

	public static int getPackageVersionCode() {
		int i = 0;
		try {
			PackageInfo packageInfo = AlriTra
					.getAct()
					.getPackageManager()
					.getPackageInfo(AlriTra.getAct().getPackageName(),
							0);
			int code = packageInfo.versionCode;
			i = code;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	
	public static String getLocalIP(){
		String ip="";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							
						       ip = inetAddress.getHostAddress().toString();

						    }
						}
				}
			}
		} catch (SocketException e)
		{
			e.printStackTrace();
			
		}
		return ip;
	}
	
	
	public static String getLocalIPAddress() {
	      String test = getLocalIP().replaceAll( "(\\d{1,3})", "00$1");
	        test = test.replaceAll( "0*(\\d{3})", "$1");
	        test = test.replace( ".", "");
	        return test;
	}
	
	public static String getPhoneNum(){
		TelephonyManager manager = (TelephonyManager) AlriTra.getAct().getSystemService(Context.TELEPHONY_SERVICE);
		String number = manager.getLine1Number();
		if(TextUtils.isEmpty(number)){
			number = "";
		}
		return number;
	}
	
	
	public static String getUserAgent(){
		WebView web = new WebView(AlriTra.getAct());
		WebSettings settings = web.getSettings();
		String userAgentString = settings.getUserAgentString();
		Log.d("AlriTra","userAgent is = "+userAgentString);
		return userAgentString;
	}
	
}
