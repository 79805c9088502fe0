/*
 * Connects the app's login, payment and social calls to the Matrix SDK. init stores the activity
 * and listener in static fields, starts the Matrix, push and stat agents, and builds one login
 * callback. login and switchLogin open the SDK screen on the UI thread with that callback; it
 * parses the JSON reply into the nested QH* classes, fills AlriTra's profile fields and passes the
 * id and token to SnsLogin. Payment runs three chained asynchronous steps: pay gets an auth code
 * from Matrix, payStepTwo trades it with the app server for a pay token, and payStepThree opens
 * the SDK payment screen. All state is static and shared, so init must run first, and step two
 * reads the user saved by the last successful login.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;
import com.alritra.gamecenter.android.LoginConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.SnsLogin;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.jscall.SDKValid;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QihooSNS {
	/**
	 * Set by init and used by every SDK call and by runOnUiThread, so every other method needs
	 * init to have run first.
	 */
	private static Activity _act = null;
	/**
	 * This class never reassigns it, so every screen_orientation extra here is true.
	 */
	private static boolean isLandScape = true;
	/**
	 * Changed only by init, from the Qihoo_isBgTransparent config value.
	 */
	private static boolean isBgTransparent = false;
	private static String TAG = QihooSNS.class.getSimpleName();
	/**
	 * Listener given to init; the login callback reports failures to it and hands it to SnsLogin.
	 */
	private static AlriTra.LoginListener _listener = null;

	/**
	 * One instance is shared by login and switchLogin, so both paths end in the same parsing and
	 * server sign-in.
	 */
	public static IDispatcherCallback mLoginCallback = null;
	/**
	 * The last parsed login reply; each login or account switch overwrites it, and payStepTwo
	 * reads the user id and name from it.
	 */
	private static QHSNSUserInfo user = null;
	/**
	 * Generic payment-failure toast, shown on most failure paths of the three pay steps.
	 */
	public static String STRPAYTIP = "支付失败，请稍后重试~";

    public static boolean isRealSDK() {
        return true;
    }

    public static String PUSH_AS_GIFT = "MSG_TYPE_GIFT";
    public static String PUSH_AS_MSG = "MSG_TYPE_CHAT";

	/**
	 * Calling it again replaces the activity and listener and builds a fresh mLoginCallback.
	 */
	public static void init(Activity act, final AlriTra.LoginListener listener) {
		_act = act;
		_listener = listener;

		// Transparency turns on only for the exact text "true" or "TRUE"; a missing key or "True"
		// leaves it false. The config value is fetched again for each comparison.
		if (ThirdSDKConfig.getStringData("Qihoo_isBgTransparent") != null &&
				(ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("true") || 
				(ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("TRUE"))))
		{
			isBgTransparent = true;
		}
		// The init callback only logs, and no code in this class waits for it before calling
		// login.
		Matrix.init(_act, false, new IDispatcherCallback() {
                    public void onFinished(String data) {
                    	Log.i(TAG, "360sns sdk, Matrix init ok!!!");
                    }

		});
		QPushAgent.init(_act);
		QHStatDo.init(_act);
		mLoginCallback = new IDispatcherCallback() {

			public void onFinished(String data) {
				// A null data string is treated as failure code -1 before any parsing happens.
				if (null == _listener || null == data)
				{
					Log.e(TAG, "_listener or data is null");
					_listener.onFailure(-1, "360登录失败");
					return;
				}
				Log.d(TAG, "360 login, call back data is " + data);
				Gson g = new Gson();
				// Gson fills the nested QH* classes by matching field names to JSON keys. The
				// result replaces the shared user before errno is checked.
				user = g.fromJson(data, QHSNSUserInfo.class);
				// A non-zero top-level errno reports code -2 and leaves AlriTra's name and avatar
				// unchanged.
				if (user.errno != 0)
				{
					_listener.onFailure(-2, "360社交SDK登录/切换账号失败");
					return;
				}
				// The SNS id is the prefix plus the user id from
				// data.user_login_res.data.accessinfo.user_me; an id of 12345 gives "360:12345".
				String snsId = "360:" + user.data.user_login_res.data.accessinfo.user_me.id;
				Log.d(TAG, "360 login, SNSID is " + snsId);
				AlriTra._realName = user.data.user_login_res.data.nick;
				Log.d(TAG, "360 login, realName is " + AlriTra._realName);
				AlriTra._avatar = user.data.user_login_res.data.accessinfo.user_me.avatar;
				Log.d(TAG, "360 login, user head url is " + AlriTra._avatar);
				// Sends the SNS id with the SDK's access_token to the server sign-in, reporting
				// through the same listener that init received.
				SnsLogin.getIns().snsLogin(snsId, user.data.access_token, _listener);
				// Login mode 4 is saved in LoginConfig after the sign-in call returns.
				LoginConfig config = new LoginConfig();
				config.setMode(4);
				config.save();
			}
		};
	}
	

    
    /**
     * Posts to the UI thread so the SDK activity is started from there; the reply goes to
     * mLoginCallback.
     */
    public static void login() {
		_act.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = getLoginIntent(isLandScape, isBgTransparent);
				Matrix.invokeActivity(_act, intent, mLoginCallback);
			}
		});
	}
    
    /**
     * Same flow as login, but uses the switch-account intent. The switched account goes through
     * mLoginCallback, so it replaces user and runs the server sign-in again.
     */
    public static void switchLogin() {
		_act.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = getSwitchAccountIntent(isLandScape, isBgTransparent);
				Matrix.invokeActivity(_act, intent, mLoginCallback);
			}
		});
	}

	/**
	 * Step one of three. tyr's result must be a JSON object with msgOrderCode, orderPlatformId,
	 * price and goodsName; a missing key throws a JSONException, and the catch below turns it into
	 * the generic toast.
	 */
	public static void pay(final AlriTraResponse tyr) {
		try {
			final String result = tyr.getResult();
			Log.d(TAG, "360sns pay, pay params is " + result);
			JSONObject payData = new JSONObject(result);
			final String payCode = payData.getString("msgOrderCode");
			Log.d(TAG, "payCode(internal pay type) is " + payCode);
			final String orderPlatformId = payData.getString("orderPlatformId");
			Log.d(TAG, "orderId(external order Id) is " + orderPlatformId);
			final String orderPrice = payData.getString("price");
			Log.d(TAG, "payCode price is " + orderPrice);
			final String orderName = payData.getString("goodsName");
			Log.d(TAG, "payCode goodsName is " + orderName);
			
			// If SDKValid rejects the platform order id, the flow stops here with a toast and
			// makes no SDK call.
			if(!SDKValid.IsValidString(orderPlatformId)){
				Log.e(TAG, "360sns pay, step one failed, orderId is null!!!!");
				SDKToast.Toast(STRPAYTIP);
			}else{				
			/// step 1 先向360获取authCode
				Intent intent = new Intent();
				intent.putExtra("function_code", 60);
				Matrix.execute(_act, intent, new IDispatcherCallback() {
					public void onFinished(String data) {
						Log.d(TAG, "360sns pay, step one, get authCode SUCC - "+ data);
						Gson g = new Gson();
						// error_code is parsed as a String, so success means the exact text "0";
						// any other value shows a toast and stops.
						QHAuthCode aCode = g.fromJson(data, QHAuthCode.class);						
						if (!aCode.error_code.equals("0"))
						{
							SDKToast.Toast(STRPAYTIP);
						}
						else
						{
							Log.d(TAG, "360sns pay, step one, authCode is " + aCode.content.code);
							// Even when error_code is "0", an auth code that fails the SDKValid
							// check stops the flow before the server request.
							if(!SDKValid.IsValidString(aCode.content.code)){
								Log.e(TAG, "360sns pay, step one, authCode is uncorrect!!!");
								SDKToast.Toast(STRPAYTIP);
								return;
							}
							// Passes the order fields captured in pay, plus the new auth code,
							// into step two.
							payStepTwo(payCode, orderPlatformId, aCode.content.code, orderPrice, orderName);
						}
					}
				});
			}
		} catch (Exception e) {
			SDKToast.Toast(STRPAYTIP);
			e.printStackTrace();
		}
	}
	
	/**
	 * Step two sends the session credentials, order fields and auth code to the straight purchase
	 * URL and, on a valid reply, starts step three. Each of the three transport failure callbacks
	 * and each malformed reply ends with a toast.
	 */
	static void payStepTwo(String payCode, String orderId, String authCode, String price, String goodsName)
	{
		/// step 2 向TuYoo 获取支付的access_token
		Bundle parameters = new Bundle();
        // authInfo, appId, clientId, deviceId and apiVer come from AlriTra's current session;
        // appId becomes a String by concatenation with an empty string.
        parameters.putString("authInfo", AlriTra.authInfo);
        parameters.putString("appId", "" + AlriTra.getAppId());
        parameters.putString("clientId", AlriTra.getClientId());
        parameters.putString("deviceId", AlriTra.getDevice());
        parameters.putString("apiVer", AlriTra.getVersion());
        parameters.putString("orderId", orderId);
        parameters.putString("orderPrice", price);
        parameters.putString("orderName", goodsName);
        parameters.putString("payChannel", AlriTra.getPayChannel());
        parameters.putString("payType", "360.sns");
        parameters.putString("prodId", payCode);
        // The step-one auth code goes to the server under this key, alongside prodId, which holds
        // the msgOrderCode from pay.
        parameters.putString("360snscode", authCode);
        // The same Bundle is encoded into the query string and also passed to sendMsg.
        String purchaseUrl = AlriTra.STRAIGHT_PURCHASE_URL + "?" + Http.encodeUrl(parameters);
        Util.sendMsg(purchaseUrl, parameters, new Util.RequestListener() {

			public void onMalformedURLException(MalformedURLException ex) {
				ex.printStackTrace();
				Log.e(TAG, "360sns pay, step two, get pay access token by straight interface failed!!!! 1");
				SDKToast.Toast(STRPAYTIP);
			}

			public void onIOException(IOException ex) {
				ex.printStackTrace();
				Log.e(TAG, "360sns pay, step two, get pay access token by straight interface failed!!!! 2");
                SDKToast.Toast(STRPAYTIP);
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				ex.printStackTrace();
				Log.e(TAG, "360sns pay, step two, get pay access token by straight interface failed!!!! 3");
                SDKToast.Toast(STRPAYTIP);
			}

			// The reply must contain result with charge, orderPlatformId and payData, and payData
			// must contain error_info.error_code, access_token and notify_uri; any missing key
			// throws and lands in the catch below.
			public void onComplete(String server, String response) {
                Log.d(TAG, "360sns pay, step two, get pay access token by server SUCC, reponse is " + response);
                try {
					JSONObject result = new JSONObject(response).getJSONObject("result");
					int charge = (int)(result.getInt("charge"));
					// The server charge is multiplied by 100 to get the SDK amount: a charge of 6
					// is sent as "600".
					charge = charge * 100;
					Log.d(TAG, "price is " +charge);
					JSONObject payData = result.getJSONObject("payData");
					// A non-zero error_code inside payData stops the flow with a separate retry
					// toast.
					int nCode = payData.getJSONObject("error_info").getInt("error_code");
					if (nCode != 0)
					{
						SDKToast.Toast("支付失败，请重试");
					}
					else
					{
						String access_token = payData.getString("access_token");
						Log.d(TAG, "360sns pay, step two, token is " + access_token);
						String uri = payData.getString("notify_uri");
						Log.d(TAG, "360sns pay, step two, call back uri is " + uri);
						// The game order id sent to the SDK comes from the server reply, not from
						// the orderId argument.
						String gameOrderId = result.getString("orderPlatformId");
						Log.d(TAG, "360 pay, step two, gameOrderId is " + gameOrderId);
						// The user id and name come from the shared user field, so a login must
						// have completed before paying.
						payStepThree(access_token, user.data.user_login_res.data.accessinfo.user_me.id,
									String.valueOf(charge),
									goodsName,
									payCode, gameOrderId,
									user.data.user_login_res.data.accessinfo.user_me.name,
									uri);
					}
				} catch (Exception e) {
					Log.e(TAG, "360sns pay, step two, straight 接口返回不合法");
                    SDKToast.Toast(STRPAYTIP);
					e.printStackTrace();
				}
			}
        }, null);
	}
	
	/**
	 * Step three packs the pay token, amount and order data into a Bundle and opens the SDK
	 * payment screen in ContainerActivity. The same qid fills both qihoo_user_id and app_user_id.
	 */
	static void payStepThree(String payAccessToken, String qid, String price, String pName, String productId, String orderId, String qName, String uri)
	{
		Bundle bundle = new Bundle();
		///** 1. 默认横竖屏 */
		bundle.putBoolean("screen_orientation", isLandScape);
		///** 2. pay_access_token */
		bundle.putString("access_token",payAccessToken);
		///** 3. 支付用户360号 */
		bundle.putString("qihoo_user_id", qid);
		///** 4. 支付金额 */
		bundle.putString("amount", price);
		///** 5. 虚拟币兑换人民币比例 */
		bundle.putString("rate", "10000");
		///** 6. 商品名 */
		bundle.putString("product_name", pName);
		///** 7. 商品编号 */
		bundle.putString("product_id", productId);
		///** 8. 支付成功的通知地址 */
		bundle.putString("notify_uri", uri);
		///** 9. 应用名 */
		bundle.putString("app_name", AlriTra._appName);
		///** 10. 应用用户名 */
		bundle.putString("app_user_name", qName);
		///** 11. 应用用户ID */
		bundle.putString("app_user_id", qid);
		///** 12. 游戏订单号 */
		bundle.putString("app_order_id", orderId);
		// Unlike the other SDK calls here, function_code goes into the Bundle as an int, and
		// putExtras copies it into the intent with the other entries.
		bundle.putInt("function_code", 2);
		Log.d(TAG, "360sns pay, Step three, pay params is " + bundle.toString());
		Intent intent = new Intent(_act, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(_act, intent, new IDispatcherCallback() {
			
			// Only codes 0, 1, -2 and -1 are handled: 0 and 1 are only logged, and -2 and -1 show
			// toasts. Any other code, or a reply without error_code, ends silently; only
			// unparsable JSON shows the generic failure toast.
			public void onFinished(String data) {
				Log.d(TAG, "360sns pay, Step three, pay result is " + data);
				try {
					JSONObject jre = new JSONObject(data);
					if(jre.has("error_code")){
						int error_code = jre.optInt("error_code");
						if (error_code == 0) {
							Log.i(TAG, "360sns支付成功");
							return;
						}else if (1 == error_code) {
							Log.i(TAG, "360sns支付失败");
							return;
						}else if (-2 == error_code) {
							SDKToast.Toast("正在支付...");
							return;
						}
						else if (-1 == error_code) {
							SDKToast.Toast("支付取消");
							return;
						}
					}
				} catch (Exception e) {
					SDKToast.Toast(STRPAYTIP);
					Log.e(TAG, "360sns pay, step Three, 360支付的返回值不是标准json");
					e.printStackTrace();
				}
				
			}
		});
	}

    /**
     * Tears down the SDK through the activity stored by init.
     */
    public static void exitGame(){
    	Log.d(TAG, "360sns SDK, exitGame");
		Matrix.destroy(_act);
	}
    
	/**
	 * start and count are sent as String extras, not ints.
	 */
	public static void getFriends(String start,String count){
		Intent intent = new Intent();
		intent.putExtra("function_code",16);
		intent.putExtra("start",start);
		intent.putExtra("count",count);
		
		Matrix.execute(_act, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(final String data) {
			}
		});
	}
	
	/**
	 * Same request shape as getFriends, plus the screen_orientation flag and function code 25.
	 */
	public static void getFriendsCanInvite(String start,String count){
		Intent intent = new Intent();
		intent.putExtra("screen_orientation", isLandScape);	
		intent.putExtra("function_code", 25);
		intent.putExtra("start", start);
		intent.putExtra("count", count);

		Matrix.execute(_act, intent,new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {	
			}
		});
	}
	
	/**
	 * Opens the SDK invite screen in ContainerActivity with strMsg as the sms extra; the reply is
	 * only logged.
	 */
	public static void inviteFriend(String strMsg){
		Log.d(TAG, "invite msg is " + strMsg);
		Intent intent = new Intent(_act, ContainerActivity.class);
		intent.putExtra("function_code", 54);
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("sms", strMsg);
		Matrix.invokeActivity(_act, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				Log.d(TAG,data);

			}
		});
	}
	
	/**
	 * The float menu gets the bbs and customer-service items, in that order, as a String ArrayList
	 * extra; bShow decides whether the window is shown.
	 */
	public static void showFloatWnd(Boolean bShow,String strMsg){
		Log.d(TAG,"Show Float Wnd");
		Intent intent = new Intent();
		intent.putExtra("function_code",65);
		intent.putExtra("screen_orientation",isLandScape);
		intent.putExtra("app_name", AlriTra._appName);
		intent.putExtra("show", bShow);
		ArrayList<String> items = new ArrayList<String>();
		items.add("float_menu_bbs");
		items.add("float_menu_customservice");
		intent.putStringArrayListExtra("float_menu_items", items);
		intent.putExtra("sms",strMsg);
		Matrix.execute(_act, intent,new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				Log.d(TAG,data);

			}
		});

	}

	/**
	 * Sends the nick name, qid and sms text together under function code 19.
	 */
	public static void inviteFriends(String strNick, String qid, String sms) {
		Intent intent = new Intent();		
		intent.putExtra("function_code", 19);
		intent.putExtra("nick_name", strNick);
		intent.putExtra("qid", qid);
		intent.putExtra("sms", sms);
		intent.putExtra("screen_orientation", isLandScape);
		Matrix.execute(_act, intent, new IDispatcherCallback() {
			public void onFinished(String data)
			{
			}
		}
		);
	}

	/**
	 * Sends content to the user qid, with type passed through as a String extra.
	 */
	public static void sendMessage(String qid, String content, String type) {
		Intent intent = new Intent();
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("function_code", 32);
		intent.putExtra("content", content);
		intent.putExtra("qid", qid);
		intent.putExtra("type", type);
		Matrix.execute(_act, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
		
			}
		});
	}
    	

    /**
     * The parameters share names with the static fields, and callers pass those fields in. The
     * close icon is hidden and the auto-login switch is shown.
     */
    private static Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent) {
		Intent intent = new Intent(_act, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("function_code", 1);
		intent.putExtra("login_bg_transparent", isBgTransparent);
		intent.putExtra("login_show_close_icon", false);
		intent.putExtra("show_autologin_switch", true);
		return intent;
	}
    
    private static Intent getSwitchAccountIntent(boolean isLandScape, boolean isBgTransparent) {
		Intent intent = new Intent(_act, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("function_code", 1);
		intent.putExtra("login_bg_transparent", isBgTransparent);
		intent.putExtra("login_show_close_icon", false);
		intent.putExtra("show_autologin_switch", true);
		// This second put replaces the function_code of 1 set above, so the intent carries 14,
		// while the other login extras stay.
		intent.putExtra("function_code", 14);
		return intent;
	}
    
    /**
     * Builds an intent with no target component and only function code 36.
     */
    private static Intent getLogoutIntent() {
		Intent intent = new Intent();
		intent.putExtra("function_code", 36);
		return intent;
	}
    
    /**
     * Gson target for the accessinfo object; the login callback and payStepTwo read only user_me
     * from it.
     */
    class QHAccessInfo {
    	QHUserMe user_me;
    	QHTokenInfo token_info;
		public QHUserMe getUser_me() {
			return user_me;
		}
		public void setUser_me(QHUserMe user_me) {
			this.user_me = user_me;
		}
    };
    
    /**
     * Holds the token_info object; each field is filled from the JSON key with the same name, all
     * as strings.
     */
    class QHTokenInfo
    {
    	String expires_at;
		String user_id;
		String expires_in;
		String app_key;
		String expres_in;
		String scope;
		public String getExpres_in() {
			return expres_in;
		}
		public void setExpres_in(String expres_in) {
			this.expres_in = expres_in;
		}
		public String getApp_key() {
			return app_key;
		}
		public void setApp_key(String app_key) {
			this.app_key = app_key;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getExpires_at() {
			return expires_at;
		}
		public void setExpires_at(String expires_at) {
			this.expires_at = expires_at;
		}
		public String getExpires_in() {
			return expires_in;
		}
		public void setExpires_in(String expires_in) {
			this.expires_in = expires_in;
		}
		public String getScope() {
			return scope;
		}
		public void setScope(String scope) {
			this.scope = scope;
		}
    	
    };
    
    /**
     * id builds the SNS id and the payment user id, name becomes the payment user name, and avatar
     * becomes AlriTra._avatar.
     */
    class QHUserMe {
    	String id;
    	String name;
    	String avatar;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
    };
    
    /**
     * Maps the privacy object; the two List fields take JSON arrays of strings.
     */
    class QHPrivacy {
    	String wanyoucircle;
    	String contactmatch;
    	String contactrecommend;
    	String stealth;
    	String playedgames;
    	String friends;
    	String update_time;
    	List<String> sdkaccesscontact;
    	List<String> sdkinvitefriendname;    	
		public String getWanyoucircle() {
			return wanyoucircle;
		}
		public void setWanyoucircle(String wanyoucircle) {
			this.wanyoucircle = wanyoucircle;
		}
		public String getFriends() {
			return friends;
		}
		public void setFriends(String friends) {
			this.friends = friends;
		}
		public String getUpdate_time() {
			return update_time;
		}
		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}
		public List<String> getSdkinvitefriendname() {
			return sdkinvitefriendname;
		}
		public void setSdkinvitefriendname(List<String> sdkinvitefriendname) {
			this.sdkinvitefriendname = sdkinvitefriendname;
		}
		public String getContactmatch() {
			return contactmatch;
		}
		public void setContactmatch(String contactmatch) {
			this.contactmatch = contactmatch;
		}
		public String getContactrecommend() {
			return contactrecommend;
		}
		public void setContactrecommend(String contactrecommend) {
			this.contactrecommend = contactrecommend;
		}
		public String getStealth() {
			return stealth;
		}
		public void setStealth(String stealth) {
			this.stealth = stealth;
		}
		public String getPlayedgames() {
			return playedgames;
		}
		public void setPlayedgames(String playedgames) {
			this.playedgames = playedgames;
		}
		public List<String> getSdkaccesscontact() {
			return sdkaccesscontact;
		}
		public void setSdkaccesscontact(List<String> sdkaccesscontact) {
			this.sdkaccesscontact = sdkaccesscontact;
		}
    	
    };
	
    /**
     * Same shape as QHPrivacy, filled from the lastprivacy key.
     */
    class QHLastPrivacy {
    	String wanyoucircle;
    	String contactmatch;
    	String contactrecommend;
    	String stealth;
    	String playedgames;
    	String friends;
    	String update_time;
    	List<String> sdkaccesscontact;
    	List<String> sdkinvitefriendname;    	
		public String getWanyoucircle() {
			return wanyoucircle;
		}
		public void setWanyoucircle(String wanyoucircle) {
			this.wanyoucircle = wanyoucircle;
		}
		public String getFriends() {
			return friends;
		}
		public void setFriends(String friends) {
			this.friends = friends;
		}
		public String getUpdate_time() {
			return update_time;
		}
		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}
		public List<String> getSdkinvitefriendname() {
			return sdkinvitefriendname;
		}
		public void setSdkinvitefriendname(List<String> sdkinvitefriendname) {
			this.sdkinvitefriendname = sdkinvitefriendname;
		}
		public String getContactmatch() {
			return contactmatch;
		}
		public void setContactmatch(String contactmatch) {
			this.contactmatch = contactmatch;
		}
		public String getContactrecommend() {
			return contactrecommend;
		}
		public void setContactrecommend(String contactrecommend) {
			this.contactrecommend = contactrecommend;
		}
		public String getStealth() {
			return stealth;
		}
		public void setStealth(String stealth) {
			this.stealth = stealth;
		}
		public String getPlayedgames() {
			return playedgames;
		}
		public void setPlayedgames(String playedgames) {
			this.playedgames = playedgames;
		}
		public List<String> getSdkaccesscontact() {
			return sdkaccesscontact;
		}
		public void setSdkaccesscontact(List<String> sdkaccesscontact) {
			this.sdkaccesscontact = sdkaccesscontact;
		}
    	
    };
    

    /**
     * The innermost login data: nick becomes AlriTra._realName, and accessinfo leads to the user's
     * id and avatar.
     */
    class QHResData {
    	String no_self_display_nick;
    	int inviters;
    	int app_inviters;
    	String qid;
    	String nick;
    	QHAccessInfo accessinfo;
    	QHPrivacy privacy;
    	QHLastPrivacy lastprivacy;
		public String getQid() {
			return qid;
		}
		public void setQid(String qid) {
			this.qid = qid;
		}
		public int getInviters() {
			return inviters;
		}
		public void setInviters(int inviters) {
			this.inviters = inviters;
		}
		public int getApp_inviters() {
			return app_inviters;
		}
		public void setApp_inviters(int app_inviters) {
			this.app_inviters = app_inviters;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public String getNo_self_display_nick() {
			return no_self_display_nick;
		}
		public void setNo_self_display_nick(String no_self_display_nick) {
			this.no_self_display_nick = no_self_display_nick;
		}
		public QHAccessInfo getAccessinfo() {
			return accessinfo;
		}
		public void setAccessinfo(QHAccessInfo accessinfo) {
			this.accessinfo = accessinfo;
		}
		
    };
    
    /**
     * Wraps the user_login_res object; the login callback goes through its data field to reach
     * nick and user_me.
     */
    class QHLoginRes {
    	int time;
    	int errno;
    	QHResData data;
		public QHResData getData() {
			return data;
		}
		public void setData(QHResData data) {
			this.data = data;
		}
		public int getTime() {
			return time;
		}
		public void setTime(int time) {
			this.time = time;
		}
		public int getErrno() {
			return errno;
		}
		public void setErrno(int errno) {
			this.errno = errno;
		}
    };
    
    
    /**
     * access_token is the token passed to SnsLogin with the SNS id; user_login_res holds the
     * profile.
     */
    class QHUData {
    	String access_token;
    	int expires_in;
    	String refresh_token;
    	String scope;
    	String state;
    	QHLoginRes user_login_res;
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getRefresh_token() {
			return refresh_token;
		}
		public void setRefresh_token(String refresh_token) {
			this.refresh_token = refresh_token;
		}
		public String getScope() {
			return scope;
		}
		public void setScope(String scope) {
			this.scope = scope;
		}
		public String getAccess_token() {
			return access_token;
		}
		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}
		public int getExpires_in() {
			return expires_in;
		}
		public void setExpires_in(int expires_in) {
			this.expires_in = expires_in;
		}
		public QHLoginRes getUser_login_res() {
			return user_login_res;
		}
		public void setUser_login_res(QHLoginRes user_login_res) {
			this.user_login_res = user_login_res;
		}
    };
    
    /**
     * Root of the login reply: its errno decides success in the login callback, and data holds the
     * token and profile.
     */
    class QHSNSUserInfo {
		int errno;
		QHUData data;
		public QHUData getData() {
			return data;
		}
		public void setData(QHUData data) {
			this.data = data;
		}
		public int getErrno() {
			return errno;
		}
		public void setErrno(int errno) {
			this.errno = errno;
		}
	};
	
	/**
	 * code is the step-one auth code that payStepTwo forwards under the 360snscode key.
	 */
	class QHAuthContent
	{
		String state;
		String code;
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		
	};
	
    /**
     * Root of the step-one reply; error_code is kept as a String and compared with "0".
     */
    class QHAuthCode
    {
    	QHAuthContent content;
    	String error_code;
    	String error_msg;
		public QHAuthContent getContent() {
			return content;
		}
		public void setContent(QHAuthContent content) {
			this.content = content;
		}
		public String getError_code() {
			return error_code;
		}
		public void setError_code(String error_code) {
			this.error_code = error_code;
		}
		public String getError_msg() {
			return error_msg;
		}
		public void setError_msg(String error_msg) {
			this.error_msg = error_msg;
		}
    	
    }
    
    
}
