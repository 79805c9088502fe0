/*
 * Entry point of the game SDK, used as a lazily created singleton. registerWithAppinfo must run
 * first: it fills the shared AuthTokenStore and sets the context and location reporter that later
 * calls use. The three-argument login either runs a LoginTask at once, when a user token is
 * stored, or starts an authorisation activity. That activity's result comes back through
 * loginWithAuth, which saves the token and then runs LoginTask. LoginTask calls
 * login(MDKPersional, GameServer), which posts device data to the verify endpoint and fills the
 * user object. A separate guest path (guestAuth, setGuestToken, guestLogin, guestBind,
 * guestLogout) uses a guest token kept beside the user token. Online time is tracked as
 * space-separated time points in clock.txt. Foreground, background and logout each append a point,
 * and complete start/end pairs are uploaded.
 */
package com.talvetra.gamesdk.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.exception.MDKSupportException;
import com.talvetra.gamesdk.util.MDKError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK的总入口：注册渠道信息、授权、登录、游客授权与绑定、在线时长统计。
 */
public class MDKMomo extends BaseAPI {

	/**
	 * Private so that defaultMDKMomo is the only way to obtain an instance.
	 */
	private MDKMomo() {
	}

	/**
	 * Stays null until the first defaultMDKMomo call, which creates it; every later call returns
	 * that same object.
	 */
	private static MDKMomo instance = null;

	static {
		// Runs once when the class is initialised, before any instance exists; the JVM throws
		// UnsatisfiedLinkError here if the library cannot be loaded.
		System.loadLibrary("tradelib");
	}

	/**
	 * 获得SDK单件对象
	 * 
	 * @return SDK
	 */
	public static MDKMomo defaultMDKMomo() {
		// The first caller creates the instance, so static state such as isLogin and
		// locationReporter is shared by everyone who uses the SDK.
		if (instance == null) {
			instance = new MDKMomo();
		}
		return instance;
	}

	/**
	 * Package-private accessor for the server stored by the last call to either login overload or
	 * guestLogin.
	 */
	GameServer getGameServer() {
		return gameServer;
	}

	/**
	 * 发起登录
	 * 
	 * @param p
	 *            进行返回登录结果的用户类
	 * @param server
	 *            目标游戏服务器
	 * @return 临时用户凭据
	 * @throws MDKException
	 *             登录失败导致的异常，请在捕获异常后从中取得具体信息
	 * @see MDKException MDKException类的详细说明
	 */
	public String login(MDKPersional p, GameServer server) throws MDKException {
		// A stored user token is a precondition; without one this throws CLIENT_AUTH_UNKNOWN
		// before any flag or field is changed.
		if (!isAuthorized()) {
			throw new MDKException(MDKError.CLIENT_AUTH_UNKNOWN, MDKError.EMSG_AUTH);
		}
		// Set before the network call; the JSON failure branch below sets it back to false.
		isLogin = true;

		this.gameServer = server;
		logger.log("login...");
		// Marks the shared store as a non-guest session before any guest token is released.
		AuthTokenStore.getInstance().setGuestFlag(false);// 非游客登录

		// 存在游客token时先注销游客
		if (!StringUtils.isEmpty(getGuestToken())) {
			guestLogout();
			isLogin = true; // guestLogout() cleared it
		}
		// uid comes from getSpDeviceId and kid from getFileDeviceId; guestLogin, reportLog and
		// reportDuration send the same pair.
		DeviceIdProvider du = new DeviceIdProvider(context);

		String model = android.os.Build.MODEL;// 手机型号
		int osversion = android.os.Build.VERSION.SDK_INT;// 系统版本

		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("uid", du.getSpDeviceId());
		paramaters.put("kid", du.getFileDeviceId());
		paramaters.put("model", model);
		// The SDK_INT is sent as a decimal string, for example 28 becomes "28".
		paramaters.put("rom", osversion + "");
		paramaters.put("market", AppEnv.getInstance().getMarketName());
		logger.log("统计信息" + paramaters);
		String url = "https://game-api.vendor.example/game/2/auth/verify";
		// An MDKException thrown by the post goes straight to the caller; only JSON errors are
		// handled below.
		String resultString = doPostWithToken(url, paramaters);
		try {
			JSONObject result = new JSONObject(resultString);
			// getJSONObject throws JSONException when "data" is missing, which ends in the
			// CLIENT_JSONFORMAT branch.
			JSONObject resultJson = result.getJSONObject("data");
			// 填充用户信息
			JsonBeanMapper.fillPersional(resultJson, p);
			// getString requires notice_content to be present. If it is absent, login fails even
			// though p has already been filled above.
			String content = resultJson.getString("notice_content");
			logger.log(content + "   content====");

			// A non-empty notice is shown as a dialog together with the user's name; otherwise
			// only the name tip is shown.
			if (!StringUtils.isEmpty(content)) {// 如果不为空弹框
				new NameTipController(context).showDialog(content, p.getName());
			} else {
				new NameTipController(context).showNameTip(p.getName());
			}
			setUserId(p.getUserId());
			// Store the token
			String newToken = result.optString("authtoken", getToken());
			setToken(newToken);
			// The login code handed back to the game; optString yields an empty string when vtoken
			// is absent.
			String loginCode = resultJson.optString("vtoken");
			logger.log("login : login code = " + loginCode);

			// caseNo numbers the check-log steps: 1 register, 2 auth intent, 3 token saved, 4
			// login, 5 logout, 6 foreground, 8 background.
			caseNo = 4;
			if (gameServer != null) {
				Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
						+ gameServer.gameServer() + logFooter);
			} else {
				Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
						+ logFooter);
			}

			// Location reporting starts only after a successful parse; logout and guestLogout stop
			// it.
			locationReporter.startAutoLocate();
			return loginCode;
		} catch (JSONException e) {

			// The listener stored by the three-argument login is told of the failure, and then the
			// error is rethrown as CLIENT_JSONFORMAT.
			if (loginListener != null) {
				loginListener.onFail(e);
			}
			isLogin = false;
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * 登录接口：已授权时直接登录，否则先发起授权
	 * 
	 * @param server
	 * @param loginListener
	 * @param activity
	 */
	public void login(GameServer server, LoginListener loginListener,
			Activity activity) {

		// The listener and server are kept on the singleton because loginWithAuth needs them after
		// the authorisation activity returns.
		this.loginListener = loginListener;

		this.gameServer = server;
		// With a stored token the login runs as a LoginTask. Without one, an activity is started
		// for REQUEST_AUHT and the flow continues in loginWithAuth.
		if (defaultMDKMomo().isAuthorized()) {
			logger.log("已经授权，直接进行登录");
			new LoginTask(activity, server, loginListener).execute();
		} else {
			logger.log("进行授权====");
			// A supported client gets the SSO intent; otherwise the SDK's own web login activity
			// is used.
			if (defaultMDKMomo().isSupportGameSDK()) {
				try {
					Intent intent = defaultMDKMomo().getSSOAuthIntent();
					activity.startActivityForResult(intent,
							MDKMomo.REQUEST_AUHT);
				} catch (MDKSupportException e) {
					// Errors while building or starting the intent go to the listener instead of
					// being thrown to the game.
					loginListener.onFail(e);
					e.printStackTrace();
				} catch (Exception e) {
					loginListener.onFail(e);
					e.printStackTrace();
				}

			} else {

				// The web intent carries the same extras as the SSO intent, but targets
				// MDKWebLoginActivity.
				Intent authIntent = defaultMDKMomo().getWebAuthIntent();
				activity.startActivityForResult(authIntent, REQUEST_AUHT);
			}
		}

	}

	/**
	 * 授权请求码。授权返回后，可如下交给{@link #loginWithAuth(int, int, Intent, Context)}处理：
	 * 
	 * <pre>
	 * <b>@Override
	 * public void onActivityResult(int requestCode, int resultCode, Intent data) {
	 * 	super.onActivityResult(requestCode, resultCode, data);
	 * 	if (requestCode == MDKMomo.REQUEST_AUHT) {// 获取token码
	 * 		defaultMDKMomo().loginWithAuth(requestCode, resultCode, data,
	 * 		MainActivity.this);
	 * 	}
	 * }</b>
	 * </pre>
	 */
	public static final int REQUEST_AUHT = 120;

	/**
	 * 授权返回后进行登录。具体返回请参照{@link LoginListener}
	 * 
	 * <pre>
	 * <b>defaultMDKMomo().loginWithAuth(requestCode, resultCode, data,
	 * 		MainActivity.this);</b>
	 * </pre>
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param context
	 */
	public void loginWithAuth(int requestCode, int resultCode, Intent data,
			Context context) {

		// Results with other request codes are ignored, so a caller may pass every activity result
		// here.
		if (requestCode == REQUEST_AUHT) {
			if (resultCode == Activity.RESULT_OK) {
				logger.log("授权成功后，进行登录=====");
				// The token arrives in the "token" extra. It is saved before LoginTask starts
				// because login() refuses to run without a stored token.
				String token = data.getStringExtra("token");
				defaultMDKMomo().setToken(token);
				// This relies on the server and listener stored by login(GameServer,
				// LoginListener, Activity) earlier in the same flow.
				new LoginTask(context, gameServer, loginListener).execute();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancel goes to onCancel; any other result code goes to onFail with a null
				// exception.
				loginListener.onCancel();
			} else {
				loginListener.onFail(null);
			}
		}
	}

	/**
	 * 用户退出登录。<br />
	 * 示例代码:<br />
	 * <b>MDKMomo.defaultMDKMomo().logout();</b>
	 * 
	 */
	public void logout() {
		// appid and token are captured before clearToken runs below. The background thread runs
		// later and still needs the token being released.
		final String appid = AuthTokenStore.getInstance().getAppId();
		final String token = AuthTokenStore.getInstance().getToken();

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// The unbind request is sent first, and then the logout time point is
					// recorded. An MDKException from either is only logged.
					requestUnauth(appid, token);
					reportDuration();
				} catch (MDKException e) {
					logger.log(e); // 成功或失败  都清除token
				}
			}
		}).start();
		// The location reporter is stopped and the token cleared on the calling thread, without
		// waiting for the network call.
		locationReporter.stopAutoLocate();
		AuthTokenStore.getInstance().clearToken();

		caseNo = 5;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
				+ logFooter);

	}

	// 主动调用以解绑
	private void requestUnauth(String appid, String token) throws MDKException {
		// Used for both the user token and the guest token. It posts through doPost rather than
		// doPostWithToken.
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("token", token);
		paramaters.put("appid", appid);
		doPost("https://game-api.vendor.example/game/2/auth/unauth", paramaters);

	}

	/**
	 * 必须最先调用，不可更换。用于注册授权的渠道信息，以便下一步进行授权。<br />
	 * 示例代码：<br />
	 * <b>MDKMomo.defaultMDKMomo().registerWithAppinfo(YOUR_APPKEY,
	 * YOUR_REDIRECT_URL, YOUR_SCHEME, this)</b>
	 * 
	 * @param appkey
	 *            你的appkey，可以通过 {@link #getAppid()} 获得
	 * @param redirectUrl
	 *            你的重定向Url，可以通过 {@link #getRedirectUrl()} 获得
	 * @param Scheme
	 *            你的Scheme，可以通过 {@link #getScheme()} 获得
	 * @param appContext
	 */
	public void registerWithAppinfo(String appkey, String redirectUrl,
			String Scheme, Context appContext) {
		// The token store is initialised first, since getAppid, getRedirectUrl, getScheme and the
		// intent builders read from it.
		AuthTokenStore.getInstance().init(appkey, redirectUrl, Scheme,
				appContext);

		AppEnv.getInstance().setContext(appContext);
		// The host list set up here is refreshed later by appBecomeActive through
		// refreshHostsIfExpired.
		HostManager.getInstance().init();

		this.context = appContext;
		// locationReporter and context are assigned only here. login, logout, guestLogout and the
		// intent builders use them, so this method must run before any of them.
		locationReporter = LocationReporter.getInstance(this.context);
		// The crash handler is set up with the application context that was passed in.
		CrashHandler exCatcher = CrashHandler.getInstance();
		exCatcher.init(appContext);
		caseNo = 1;
		// The log entry records the appkey, redirect URL, scheme, market, app version and SDK
		// version name.
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
				+ appkey + "," + redirectUrl + ","
				+ AuthTokenStore.getInstance().getScheme() + ","
				+ AppEnv.getInstance().getMarketName() + ","
				+ AppEnv.getInstance().getAppVersionName() + ","
				+ defaultMDKMomo().getSDKVersionName() + logFooter);
	}

	/**
	 * 同{@link #registerWithAppinfo(String, String, String, Context)}，并保存应用密钥（授权时发送）
	 */
	public void registerWithAppinfo(String appkey, String appSecret,
			String redirectUrl, String Scheme, Context appContext) {
		// The secret is saved after registration, so the store has been initialised first. It is
		// later sent in both auth intents and in fetchAccessToken.
		registerWithAppinfo(appkey, redirectUrl, Scheme, appContext);
		AuthTokenStore.getInstance().setAppSecret(appSecret);
	}

	/**
	 * 获得绑定游戏的Appid
	 * 
	 * @return 绑定游戏的Appid
	 * @see #registerWithAppinfo(String, String, String, Context)
	 */
	public String getAppid() {
		return AuthTokenStore.getInstance().getAppId();
	}

	/**
	 * 获得绑定游戏时的重定向url
	 * 
	 * @return 绑定游戏时的重定向url
	 * @see #registerWithAppinfo(String, String, String, Context)
	 */
	public String getRedirectUrl() {
		return AuthTokenStore.getInstance().getRedirectUrl();
	}

	/**
	 * 返回实例的Scheme
	 * 
	 * @return 实例的Scheme
	 */
	public String getScheme() {
		return AuthTokenStore.getInstance().getScheme();
	}

	/**
	 * 获得授权信息。<br/>
	 * 示例代码:<br />
	 * <b>Intent authIntent = MDKMomo.defaultMDKMomo().getSSOAuthIntent();</b>
	 * 
	 * @return 授权信息 Intent
	 * @throws MDKSupportException
	 *             如果客户端版本太低，会抛出异常
	 */
	public Intent getSSOAuthIntent() throws MDKSupportException {
		// Throws MDKSupportException when the installed client fails the version check in
		// isSupportGameSDK.
		if (!isSupportGameSDK()) {
			throw new MDKSupportException();
		}
		// The action is bound to the client package with setPackage, so only that app can receive
		// the intent.
		Intent intent = new Intent("com.talvetra.momo.action.AUTHORIZE");
		intent.setPackage("com.talvetra.momo");
		// The extras are package name, appid, app secret and redirect URL, the same set the web
		// intent carries.
		intent.putExtra("packagename", context.getPackageName());
		intent.putExtra("appid", AuthTokenStore.getInstance().getAppId());
		intent.putExtra("appsecret", AuthTokenStore.getInstance()
				.getAppSecret());
		intent.putExtra("redirecturl", AuthTokenStore.getInstance()
				.getRedirectUrl());
		caseNo = 2;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:授权"
				+ logFooter);
		return intent;
	}

	/**
	 * 获得网页授权的Intent
	 * 
	 * @return 网页授权 Intent
	 */
	public Intent getWebAuthIntent() {
		Intent intent = new Intent();
		// setClass names the SDK's own activity, so this intent does not depend on the client
		// being installed.
		intent.setClass(context, MDKWebLoginActivity.class);
		intent.setPackage("com.talvetra.momo");
		intent.putExtra("packagename", context.getPackageName());
		intent.putExtra("appid", AuthTokenStore.getInstance().getAppId());
		intent.putExtra("appsecret", AuthTokenStore.getInstance()
				.getAppSecret());
		intent.putExtra("redirecturl", AuthTokenStore.getInstance()
				.getRedirectUrl());
		caseNo = 2;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:授权"
				+ logFooter);
		return intent;
	}

	/**
	 * 通过验证码获取TOKEN
	 * 
	 * @param reflushcode
	 * @param sign
	 * @return
	 * @throws MDKException
	 */
	String fetchAccessToken(String reflushcode, String sign)
			throws MDKException {
		// Exchanges a code for a user token. The sign is passed through unchanged, and the request
		// goes through doPost rather than doPostWithToken.
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("code", reflushcode);
		paramaters.put("redirect_uri", AuthTokenStore.getInstance()
				.getRedirectUrl());
		paramaters.put("appid", AuthTokenStore.getInstance().getAppId());
		paramaters.put("app_secret", AuthTokenStore.getInstance()
				.getAppSecret());

		paramaters.put("sign", sign);
		String url = "https://game-api.vendor.example/game/2/auth/access_token";
		String resultString = doPost(url, paramaters);
		try {
			JSONObject result = new JSONObject(resultString);
			JSONObject data = result.getJSONObject("data");
			// A missing data object or token field raises JSONException, which becomes
			// CLIENT_JSONFORMAT.
			return data.getString("token");
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * Called only from appBecomeActive, on the caller's thread and not on the background thread.
	 */
	private void refreshHostsIfExpired() {
		HostManager.getInstance().refreshIfExpired();
	}

	/**
	 * 判断用户是否授权了website，并保存了授权信息<br />
	 * 
	 * @return 布尔值，是否已经授权，false为未授权。
	 */
	public boolean isAuthorized() {
		// Only the local token store is checked; no server request is made.
		boolean isAuthed = AuthTokenStore.getInstance().hasToken();
		logger.log("SDK authorized = " + isAuthed);
		return isAuthed;
	}

	/**
	 * 判断用户是否游客状态通道登录状态<br />
	 * 
	 * @return 布尔值，是否有游客token，false为无token
	 */
	public boolean isGuestAuthorized() {
		// Checks only for a stored guest token. The log text is the same as for the user check.
		boolean isAuthed = AuthTokenStore.getInstance().hasGuestToken();
		logger.log("SDK authorized = " + isAuthed);
		return isAuthed;
	}

	/**
	 * 存储授权凭据。这一操作可以用在用户重新服务端登录时还是保持原来的登录状态而不用重新授权
	 * 
	 * @param token
	 */

	public void setToken(String token) {
		logger.log("set token");

		// The step is logged before the token is written to the store.
		caseNo = 3;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:保存token"
				+ logFooter);
		AuthTokenStore.getInstance().saveToken(token);
	}

	/**
	 * 获取保存在本地的授权凭据
	 * 
	 * @return 授权凭据
	 */
	public String getToken() {

		return AuthTokenStore.getInstance().getToken();
	}

	/**
	 * 存储当前登录用户的注册游戏平台的userid，进行userid值的交付
	 * 
	 * @param userid
	 */
	private void setUserId(String userid) {
		// Set by login, guestLogin and guestBind. The initial empty string makes reportLog and
		// reportDuration skip their uploads.
		this.userId = userid;
	}

	/**
	 * 获得MDK的的userid<br />
	 * 示例代码: <br />
	 * <b>MDKMomo.getCurrentUserId</b>
	 * 
	 * @return userid
	 */
	public String getCurrentUserId() {
		return userId;
	}

	/**
	 * 返回游戏SDK版本名称
	 * 
	 * @return 游戏SDK版本名称
	 */
	public String getSDKVersionName() {
		// A display name only; the numeric version 154 comes from getSdkVersionCode.
		return "3.2.7";
	}

	/**
	 * 返回游戏SDK的版本号
	 * 
	 * @return 游戏SDK的版本号
	 */
	int getSdkVersionCode() {

		// The same 154 is also hard-coded as a string in reportLog, guestAuth and guestBind, so
		// these must change together.
		return 154;// SDK版本
	}

	/**
	 * 判断客户端程序是否安装在用户手机中
	 * 
	 * @return 布尔值，若安装了，则为true，未安装则返回false
	 */
	public boolean isMomoInstalled() {
		// getPackageInfo throws NameNotFoundException when the package is absent, which leaves the
		// result false.
		boolean hasMomo = false;
		try {
			context.getPackageManager().getPackageInfo("com.talvetra.momo", 0);
			hasMomo = true;
		} catch (PackageManager.NameNotFoundException e) {
			// nothing to do
		}
		return hasMomo;
	}

	/**
	 * 获取客户端安装包下载地址
	 * 
	 * @return 客户端安装包下载地址
	 */
	public String getMomoAPKDownloadUrl() {
		return "https://vendor.example/download/client.apk";
	}

	/**
	 * 判断已安装的客户端版本是否支持游戏SDK
	 * 
	 * @return
	 */
	public boolean isSupportGameSDK() {

		// The support test compares the client version code reported by AppEnv against 77.
		return (AppEnv.getInstance().getMomoVersionCode() >= 77);
	}

	/**
	 * Static and null until registerWithAppinfo assigns it.
	 */
	private static LocationReporter locationReporter = null;
	/**
	 * Set by login and guestLogin; cleared by guestLogout and by a JSON failure in login; read by
	 * recordCrashTime.
	 */
	public static boolean isLogin = false;
	// ---------------- members -------------------- //
	private Context context = null;
	private Log4Android logger = new Log4Android("MDKMomo");
	/**
	 * The server passed to the last login or guestLogin call; it is read by the check log and by
	 * LoginTask started from loginWithAuth.
	 */
	private GameServer gameServer = null;
	// --------------进行日志收集----------------
	private String logTag = "MOMOSDK";
	/**
	 * Together with logFooter, this frames every check-log entry written with logTag.
	 */
	private String logHeader = "\n=================MDKCheckLog==================\n";
	private String logFooter = "\n=============================================";
	/**
	 * Holds the most recent check-log step number and is overwritten at each step.
	 */
	private int caseNo = 1;
	// 记录用户登录信息
	private String userId = "";
	/**
	 * Stored by the three-argument login and used by loginWithAuth and by the JSON failure path of
	 * login.
	 */
	private LoginListener loginListener = null;
	/**
	 * Shared source of the 10-digit random strings in guestAuth and guestBind.
	 */
	private static final SecureRandom secureRandom = new SecureRandom();

	/**
	 * Posts token, appid, device ids, model, OS level, market and versions. The response is not
	 * read; only a thrown MDKException reaches the caller.
	 */
	private void reportLog() throws MDKException {

		String model = android.os.Build.MODEL;// 手机型号
		int osversion = android.os.Build.VERSION.SDK_INT;// 系统版本
		DeviceIdProvider du = new DeviceIdProvider(context);

		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("token", MDKMomo.defaultMDKMomo().getToken());
		paramaters.put("appid", MDKMomo.defaultMDKMomo().getAppid());
		paramaters.put("uid", du.getSpDeviceId());
		paramaters.put("kid", du.getFileDeviceId());
		paramaters.put("model", model);
		paramaters.put("rom", osversion + "");
		paramaters.put("market", AppEnv.getInstance().getMarketName());
		paramaters.put("game_version", AppEnv.getInstance().getAppVersionCode()
				+ "");
		paramaters.put("sdk_version", "154");
		String url = "https://game-api.vendor.example/game/2/log";
		doPostWithToken(url, paramaters);
	}

	/**
	 * Records the foreground time point and refreshes hosts; the network work runs on a new
	 * thread.
	 */
	public void appBecomeActive() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// reportLog runs only for a logged-in user. reportDuration is always called
					// and appends a time point. refreshHostsIfExpired runs on the calling thread.
					if (!StringUtils.isEmpty(MDKMomo.defaultMDKMomo()
							.getCurrentUserId())) {
						reportLog();
					}
					reportDuration();
				} catch (MDKException e) {
					// The error code is read and then discarded, so failures in the thread end
					// here.
					e.getErrorCode();

				}
			}
		}).start();
		refreshHostsIfExpired();
		caseNo = 6;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
				+ "游戏进入前台" + logFooter);

	}

	/**
	 * Appends a time point when the game goes to the background. reportDuration may first upload
	 * the pairs completed so far.
	 */
	public void appBecomeBackgroud() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					reportDuration();
				} catch (MDKException e) {
					e.getErrorCode();

				}
			}
		}).start();

		caseNo = 8;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
				+ "游戏退到后台" + logFooter);
	}

	// ---------------------- 游客登录接口------------------------------
	/**
	 * 游客授权
	 * 
	 * @return 游客token
	 * @throws MDKException
	 */
	public String guestAuth() throws MDKException {
		// Fetches a guest token; the caller saves it with setGuestToken, since this method does
		// not store it.
		logger.log("游客授权......");
		AuthTokenStore.getInstance().setAuthing(true);
		String random = "";

		// Ten digits from 0 to 9 are appended as text, so leading zeros are kept, for example 0,
		// 4, 7... gives "047...".
		for (int i = 0; i < 10; i++) {
			int aa = secureRandom.nextInt(10);
			logger.debug(aa);
			random += aa;
		}
		logger.debug("随机数=" + random);

		String appid = defaultMDKMomo().getAppid();
		String client = "Android";
		String redirect_url = defaultMDKMomo().getRedirectUrl();
		logger.debug("-----" + appid + client + random + redirect_url
				+ defaultMDKMomo().getSdkVersionCode());

		String session_token;
		try {
			// session_token is the lower-case hex MD5 of appid + "Android" + random + redirect URL
			// + 154, joined in that order. The 16 digest bytes give 32 hex characters.
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.reset();
			// getBytes uses the platform default charset.
			session_token = toHexString(msgDigest.digest((appid + client
					+ random + redirect_url + defaultMDKMomo()
					.getSdkVersionCode()).getBytes()));

		} catch (NoSuchAlgorithmException e) {
			throw new MDKException(MDKError.CLIENT_OTHER, MDKError.EMSG_UNKNOWN, e);
		}
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("appid", appid);
		paramaters.put("redirect_uri", redirect_url);
		paramaters.put("session_token", session_token);
		paramaters.put("client", client);
		paramaters.put("version", "154");
		paramaters.put("random", random);
		String url = "https://game-api.vendor.example/game/2/auth/guest_authorize";
		String resultString = doPostWithToken(url, paramaters);
		try {
			JSONObject result = new JSONObject(resultString);
			JSONObject dataJsons = result.getJSONObject("data");
			// optString gives an empty string when token is absent, and that empty value is what
			// is returned.
			String token = dataJsons.optString("token");
			// The guest id is only logged.
			String momoid = dataJsons.optString("guestid");
			logger.debug("momoid=" + momoid);

			caseNo = 2;
			Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:授权"
					+ logFooter);
			return token;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}

	}

	/**
	 * 游客存储授权凭据。这一操作可以用在用户重新服务端登录时还是保持原来的登录状态而不用重新授权
	 * 
	 * @param guest_token
	 */
	public void setGuestToken(String guest_token) {
		logger.log("set guest_token");

		caseNo = 3;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
				+ logFooter);
		// The guest token is kept apart from the user token, so isAuthorized and isGuestAuthorized
		// answer independently.
		AuthTokenStore.getInstance().saveGuestToken(guest_token);
	}

	/**
	 * 游客获取保存在本地的授权凭据
	 * 
	 * @return 授权凭据
	 */
	public String getGuestToken() {

		return AuthTokenStore.getInstance().getGuestToken();
	}

	/**
	 * 游客登录
	 * 
	 * @param p
	 *            进行返回登录结果的用户类
	 * @param server
	 *            目标游戏服务器
	 * @return 临时用户凭据
	 * @throws MDKException
	 *             登录失败导致的异常，请在捕获异常后从中取得具体信息
	 * @see MDKException MDKException类的详细说明
	 */
	public String guestLogin(MDKPersional p, GameServer server)
			throws MDKException {

		// A stored guest token is required; otherwise this throws CLIENT_AUTH_UNKNOWN.
		if (!isGuestAuthorized()) {
			throw new MDKException(MDKError.CLIENT_AUTH_UNKNOWN, MDKError.EMSG_AUTH);
		}
		isLogin = true;
		this.gameServer = server;
		// The guest flag is set before logout runs.
		AuthTokenStore.getInstance().setGuestFlag(true);

		// logout clears the user token, stops location and sends the unbind and duration reports
		// in the background. The guest token is kept.
		logout();
		logger.log("guest_login..." + AuthTokenStore.getInstance().isGuest());
		DeviceIdProvider du = new DeviceIdProvider(context);

		String model = android.os.Build.MODEL;// 手机型号
		int osversion = android.os.Build.VERSION.SDK_INT;// 系统版本
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("uid", du.getSpDeviceId());
		paramaters.put("kid", du.getFileDeviceId());
		paramaters.put("model", model);
		paramaters.put("rom", osversion + "");
		paramaters.put("market", AppEnv.getInstance().getMarketName());
		logger.log(paramaters);
		String url = "https://game-api.vendor.example/game/2/auth/verify";
		// The same verify endpoint and device fields as login are used.
		String resultString = doPostWithToken(url, paramaters);

		try {
			JSONObject result = new JSONObject(resultString);
			JSONObject resultJson = result.getJSONObject("data");
			// 填充用户信息
			JsonBeanMapper.fillPersional(resultJson, p);
			String content = resultJson.getString("notice_content");
			logger.log(content + "   content====");

			if (!StringUtils.isEmpty(content)) {// 如果不为空弹框
				new NameTipController(context).showDialog(content, p.getName());
			} else {
				new NameTipController(context).showNameTip(p.getName());
			}
			// Unlike login, this neither updates the stored token nor starts location reporting.
			setUserId(p.getUserId());
			String loginCode = resultJson.optString("vtoken");
			logger.log("login : login code = " + loginCode);

			caseNo = 4;
			// The check log includes server.gameServer(), so it reads the server passed in here.
			Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:"
					+ server.gameServer() + logFooter);
			return loginCode;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * 游客注销
	 */
	public void guestLogout() {

		// The guest token is captured before clearGuestToken below wipes it from the store.
		final String appid = AuthTokenStore.getInstance().getAppId();
		final String token = AuthTokenStore.getInstance().getGuestToken();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					requestUnauth(appid, token);// 解绑定token
				} catch (MDKException e) {
					logger.log(e); // 成功或失败 都清除token
				}
			}
		}).start();
		// Location stops and the guest token is cleared at once, whatever the background unbind
		// returns.
		locationReporter.stopAutoLocate();
		AuthTokenStore.getInstance().clearGuestToken();

		// login() and guestBind call this method; login sets isLogin to true again afterwards.
		isLogin = false;
		caseNo = 5;
		Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:注销"
				+ logFooter);

	}

	/**
	 * 游客绑定正式账号
	 * 
	 * @param cpparam
	 * @param p
	 *            进行返回绑定结果的用户类
	 * @throws MDKException
	 */
	void guestBind(String cpparam, MDKPersional p) throws MDKException {
		// Binds the stored guest token to the stored user token, with the game's cpparam included.
		logger.log("绑定接口被调用......" + cpparam);
		String userToken = getToken();
		String guestToken = getGuestToken();
		String appid = AuthTokenStore.getInstance().getAppId();
		String client = "Android";
		String version = "154";
		logger.log("绑定接口被调用......");
		String random = "";

		for (int i = 0; i < 10; i++) {
			int aa = secureRandom.nextInt(10);
			logger.debug(aa);
			random += aa;
		}
		logger.debug("随机数=" + random);

		String session_token;
		try {
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.reset();
			// The hash covers appid + client + cpparam + guestToken + random + userToken + version
			// in that order; a different order gives a different session_token.
			session_token = toHexString(msgDigest.digest((appid + client
					+ cpparam + guestToken + random + userToken + version)
					.getBytes()));

		} catch (NoSuchAlgorithmException e) {
			throw new MDKException(MDKError.CLIENT_OTHER, MDKError.EMSG_UNKNOWN, e);
		}
		Map<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("appid", appid);
		paramaters.put("guest_token", guestToken);
		paramaters.put("token", userToken);
		paramaters.put("cpparam", cpparam);
		paramaters.put("session_token", session_token);
		paramaters.put("client", client);
		paramaters.put("version", "154");
		paramaters.put("random", random);

		String url = "https://game-api.vendor.example/game/2/auth/guest_bind";
		String resultString = doPostWithToken(url, paramaters);
		logger.debug("resultString------>" + resultString);
		try {
			JSONObject result = new JSONObject(resultString);
			JSONObject dataJsons = result.getJSONObject("data");
			// The user object and userId are filled from the bind response.
			JsonBeanMapper.fillPersional(dataJsons, p);
			setUserId(p.getUserId());
			// After binding, any remaining guest token is released. guestLogout also sets isLogin
			// to false and stops location.
			if (!StringUtils.isEmpty(MDKMomo.defaultMDKMomo().getGuestToken())) {
				// 登录服务器了 要去清除游客token
				MDKMomo.defaultMDKMomo().guestLogout();
			}
			// Location restarts here because the guestLogout just above stopped it.
			locationReporter.startAutoLocate();

		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}

	}

	/**
	 * 将二进制转十六进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	private String toHexString(byte[] bytes) {

		// Each byte is masked to 0 to 255 and turned into hex, with a leading zero for one-digit
		// values. For example, byte -1 gives "ff" and byte 10 gives "0a".
		String des = "";
		String tmp = null;
		for (int i = 0; i < bytes.length; i++) {
			tmp = (Integer.toHexString(bytes[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		// Integer.toHexString already returns lower-case digits, so this call does not change the
		// result.
		return des.toLowerCase();
	}

	// --------------------------- 时长计算 -----------------------------
	private void reportDuration() throws MDKException {
		// clock.txt holds "seconds.millis " entries. When userId is set, an even count of points
		// is joined into pairs and uploaded. Then a new point is always appended.
		String strTime = "";
		File file = new File(SdkPaths.getTimeDir(), "clock.txt");
		if (!defaultMDKMomo().getCurrentUserId().equals("")) {

			try {
				strTime = readFileText(file);
				logger.trace("strTime======" + strTime);

			} catch (IOException e) {
				e.printStackTrace();
			}

			// An odd count means a start point has no end yet, so nothing is sent this time; the
			// point appended below completes the pair.
			String[] time = strTime.trim().split(" ");
			if (time.length % 2 == 0) {
				if (!strTime.equals("")) {
					DeviceIdProvider du = new DeviceIdProvider(context);
					String model = android.os.Build.MODEL;// 手机型号
					int osversion = android.os.Build.VERSION.SDK_INT;// 系统版本
					Map<String, String> param = new HashMap<String, String>();
					param.put("uid", du.getSpDeviceId());
					param.put("kid", du.getFileDeviceId());
					param.put("model", model);
					param.put("rom", osversion + "");
					param.put("market", AppEnv.getInstance().getMarketName());
					param.put("game_version",
							AppEnv.getInstance().getAppVersionCode() + "");
					param.put("sdk_version",
							defaultMDKMomo().getSdkVersionCode() + "");
					// 时间点两两成对："开始,结束|开始,结束"
					String temptime = "";
					// Four points a b c d are joined as "a," "b|" "c," "d", giving "a,b|c,d"; only
					// the last point has no separator.
					for (int i = 0; i < time.length; i++) {
						if (i != time.length - 1) {
							if (i % 2 == 0) {
								temptime += time[i] + ",";
							} else {
								temptime += time[i] + "|";
							}
						} else {
							temptime += time[i];
						}
					}

					param.put("time", temptime);
					logger.log(param);
					String url = "https://game-api.vendor.example/game/2/log/duration_online";
					try {
						String result = doPostWithToken(url, param);
						JSONObject json = new JSONObject(result);
						if (json.getInt("ec") == 0) {
							logger.trace("提交时间成功" + strTime);
							// The file is deleted only when ec is 0. Otherwise the points stay and
							// are sent again, together with later points, next time.
							file.delete();
						}
					} catch (JSONException | MDKException e) {
						e.printStackTrace();
					}

				} else {
					logger.trace("文件不存在或者文件内容为空");
				}
			}
		}
		// The append happens even when no user is logged in.
		File tfile = new File(SdkPaths.getTimeDir(), "clock.txt");
		long t = System.currentTimeMillis();
		// The point is seconds, a dot, then t % 1000; for example, t = 12345678 gives "12345.678".
		logger.debug((t / 1000) + "." + t % 1000 + "======" + t);
		Log4Android.appendToFile(tfile, (t / 1000) + "." + t % 1000 + " ");

	}

	/**
	 * 出现异常后第一时间记录时间到clock文件
	 * 
	 * @throws MDKException
	 */
	void recordCrashTime() throws MDKException {
		// After a crash this closes an open session: when logged in with an odd number of points,
		// one end point is appended.
		logger.trace("crash time 开始");
		String strTime = "";
		File file = new File(SdkPaths.getTimeDir(), "clock.txt");
		if (isLogin) {
			try {
				strTime = readFileText(file);
				logger.trace("strTime===   ===" + strTime);

			} catch (IOException e) {
				e.printStackTrace();
				logger.trace("strTime=== ===-----" + strTime);
			}

			String[] time = strTime.trim().split(" ");
			if (time.length % 2 == 1) {
				long t = System.currentTimeMillis();
				logger.debug((t / 1000) + "." + t % 1000 + "======" + t
						+ "  出现异常后写入time");
				Log4Android.appendToFile(file, (t / 1000) + "." + t % 1000 + " ");
			}

		}

	}

	/**
	 * 读取文本文件中的内容
	 * 
	 * @param file
	 *            文件
	 * @return 文件内容，读取失败时为空字符串
	 * @throws IOException
	 */
	private String readFileText(File file) throws IOException {
		// The available() byte count is read in one call and decoded as UTF-8. Any exception,
		// including a missing file, yields an empty string.
		String fileContent = "";
		try {
			FileInputStream fin = new FileInputStream(file);
			int length = fin.available();

			byte[] buffer = new byte[length];
			fin.read(buffer);

			fileContent = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
			fileContent = "";
		}
		return fileContent;

	}

	/**
	 * PushService未运行时启动它
	 */
	public void startPushService() {
		// The service is started only when no running service has this class name; the AppEnv
		// context is used, not the field context.
		if (!isServiceRunning(AppEnv.getInstance().getContext(),
				"com.talvetra.gamesdk.api.PushService")) {
			Intent updateIntent = new Intent(AppEnv.getInstance().getContext(),
					PushService.class);
			AppEnv.getInstance().getContext().startService(updateIntent);// 开启服务
		}
	}

	/**
	 * 判断服务是否运行
	 * 
	 * @param context
	 * @param className
	 * @return
	 */
	private boolean isServiceRunning(Context context, String className) {
		// Integer.MAX_VALUE asks for the whole list; the loop stops at the first service whose
		// class name matches.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName()
						.equals(className)) {
					isRunning = true;
					break;
				}
			}
			logger.log("service is running?==" + isRunning);
		} else {
			isRunning = false;
		}
		return isRunning;

	}

	/**
	 * Wraps login(MDKPersional, GameServer) in a BaseTask. doWork returns the login code,
	 * onSuccess passes it and the filled user to the listener, and onError reports failures.
	 */
	private class LoginTask extends BaseTask {
		/**
		 * Created in loginInBackground and read in notifySuccess, so the listener receives the
		 * object that login filled.
		 */
		MDKPersional persional = null;
		String loginCode = null;
		GameServer gameServer = null;
		LoginListener listener = null;

		@Override
		protected void onSuccess(Object result) {
			notifySuccess((String) result);
		}

		@Override
		protected Object doWork(Object... params) throws Exception {
			return loginInBackground(params);
		}

		public LoginTask(Context context, GameServer gas,
				LoginListener listener) {
			super(context);
			this.gameServer = gas;
			this.listener = listener;
		}

		@Override
		protected void onBeforeRun() {
		}

		protected String loginInBackground(Object... params)
				throws MDKException {
			persional = new MDKPersional();
			logger.log("异步任务进行登录");
			// Calls the enclosing MDKMomo's login, so the task fails with CLIENT_AUTH_UNKNOWN if
			// no token is stored.
			loginCode = login(persional, gameServer);
			return loginCode;
		}

		protected void notifySuccess(String loginCode) {
			System.out.println("loginCode=======0000" + loginCode);
			listener.onSuccess(persional, loginCode);
		}

		@Override
		protected void onError(Exception e) {
			if (e instanceof MDKException) {
				MDKException el = (MDKException) e;
				// On an expired or invalid token, logout clears the stored token before the
				// failure is reported, so a later login does not reuse it.
				if (el.getErrorCode() == MDKError.SERVER_TOKEN_EXPIRED
						|| el.getErrorCode() == MDKError.SERVER_TOKEN_INVALIDATE) {

					defaultMDKMomo().logout();
				}
				listener.onFail(el);
			} else {
				e.printStackTrace();
				// Any other exception is wrapped in an MDKException so the listener always
				// receives that type.
				listener.onFail(new MDKException(e));
			}
		}

		@Override
		protected void onAfterRun() {

		}
	}

}
