package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.activity.AlriTraDiamond;
import com.alritra.gamesdk.activity.AlriTraFriend;
import com.alritra.gamesdk.activity.AlriTraGuestLoginActivity;
import com.alritra.gamesdk.activity.AlriTraLogin;
import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.activity.AlriTraPlatformUserInfo;
import com.alritra.gamesdk.activity.AlriTraUpgrade;
import com.alritra.gamesdk.alipay.PartnerConfig;
import com.alritra.gamesdk.config.AlriTraConfig;
import com.alritra.gamesdk.config.AlriTraInterface;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PlatformUserInfo;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.AppIdRelation;
import com.alritra.gamesdk.util.CFloatCrossWnd;
import com.alritra.gamesdk.util.CMacAddr;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.util.AlriTraLocation;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AlritraSDK 1: init初始化 2: 登录接口：login直接登录
 * 
 */
public class AlriTra {
	
	public static final int SP_ID = 0;
	public static final int IS_GUEST = 0;
	
	private static final String TAG = "AlriTra";	
	private static Activity _act = null;
	private static Activity _currentAct = null;
	private static int _appId = 0;
	private static String _clientId = null;
	private static String _device = null;
	private static String _phoneType = null;
	public static String _deviceResponse = null;
	private static String _cpuId = null;
	private static String _payChannel = null;
	private static String _deviceName = null;	
	private static String SDK_VERSION = "2";
	public static String _mac=null;
	public static String _IMEI=null;
	public static String _realName="";
	public static String _avatar="";
	public static String _appName="";
	public static String _androidId=null;
    public static boolean isOpenFloatCrossWnd;	//是否打开交叉看数浮窗
    
	private static LoginListener _loginListener = null;
    public static HttpRequestListener _httpListener = null;
    private static guestUpgradeListener _guestUpgradeListener = null;
    private static userEditPasswordListener _userEditPasswordListener = null;
    private static showForumListener _showForumListener = null;
	private static PurchaseListener _purchaseListener = null;
	private static ProgressDialog progressDialog;
	public static AlriTraMainActivity payAct;
	public static PlatformUserInfo platformUserInfo;
	public static List<Activity> stackList;
	
    // url   
    public static String SERVER = "http://dizhu.example/";
   
    public static String API_LOGIN_PHONE_URL = null;
    public static String API_LOGIN_EMAIL_URL = null;
    public static String API_LOGIN_ALRITRA_URL = null;
    public static String API_REGISTER_GUEST_URL = null;
    public static String API_REGISTER_EMAIL_URL = null;
    public static String API_REGISTER_PHONE_URL = null;
    public static String API_REGISTER_ONE_KEY_URL = null;
    public static String API_CHANGE_GUEST_PASSWORD_URL = null;
    public static String API_CHANGE_USER_PASSWORD_URL = null;
    public static String API_ACCOUNT_DEVICE_URL = null;
    public static String API_PAY_TYPE_URL = null;
    
    
    public static String STRAIGHT_PURCHASE_URL = null;
    public static String API_SNS_LOGIN_URL = null;
    
    public static String PAY_CHARGE = null;
    public static String PAYCALLBACK = null;
    
    public static String ALIPAY_CALLBACK_URL = null;
    public static String SD_ALIPAY_CALLBACK_URL = null;
    
    public static String API_LOGIN_SHEDIAO_URL = null;
    public static String API_LOGIN_SHEDIAO_USERID_URL = null;
    public static String API_REGISTER_AKEY_URL_SHEDIAO = null;
    
    private static String _action = null;
    private static Class<?> _class = null;
    
    public static int userType = -1;
    public static String authInfo = null;
    public static String[] userInfo = null;
    private static String _authCode = null;
    private static int _uid = 0;
    public static final String[] SP_LIST = { "示例", "样例" };

    private static String SP_NAME = null;
    
    public static String appInfo = "";
    
    public static String PAY_PLATFORM = null;
    
    public static List<String> BACKUPURLS = null;
    
    public static String DATABASE_PATH = null;
    
    private static final String[] clientList = { "360", "mi", "kugou" };
    
    public static int passwdChangeNum = 0;
    
    public static boolean isAlriTraView = false;
    
    public static boolean isShowDialog = false ;
    
    public static boolean isNewPay = false ;
    
    public static AlritraCallback lbsCallback;
    static HomeKeyEventBroadCastReceiver homeKeyReceiver;
    
	static {
		System.loadLibrary("nicai");
	}

	public static void init(Activity act, int appId, String clientId,
			String server) {
		SERVER = server;
		AlriTraServer.initServerUrl(server);
		initV1SDKServer();
		_act = act;
		_appId = appId;
		_currentAct = act;
		_clientId = clientId;
		_device = CMacAddr.getins().getMacAddress();
		_phoneType = Util.getPhoneType();
		_cpuId = CMacAddr.getins().GetCpuInfo();
		_payChannel = "alritra";
		_deviceName = android.os.Build.MODEL;
		DATABASE_PATH = SDKBufDir.GetAccountDBFile();
		_IMEI=Http.getEncryptDeviceId(_act);
		_androidId = Http.getEncryptAndroidId(_act);
		_mac=CMacAddr.getins().getEncryptMac();
		progressDialog=new ProgressDialog(act);
		progressDialog.setMessage("努力通讯中，请稍等片刻！");
		progressDialog.setCanceledOnTouchOutside(false);
		AppIdRelation.setGameRelation();
		// 加载BugMode
		AlriTraConfig.DEBUG = AlriTraConfig.DEBUG || SDKBufDir.getBugMode();
		Log.i(TAG, "BugMode is " + AlriTraConfig.DEBUG + "|||||DATABASE_PATH is "
				+ DATABASE_PATH);

		// 更新SP List
		PartnerConfig.init();
		SP_NAME = SP_LIST[0];

		stackList = new ArrayList<Activity>();
		stackList.add(0, act);
		
        TYPushManager.startPushService(act);
	}

	static void initV1SDKServer() {
		API_LOGIN_PHONE_URL = SERVER + "open/v1/user/loginByMobile";
		API_LOGIN_EMAIL_URL = SERVER + "open/v1/user/loginByEmail";
		API_LOGIN_ALRITRA_URL = SERVER + "open/v1/user/loginByTyId";
	    API_REGISTER_GUEST_URL = SERVER + "open/v1/user/loginByGuest";
	    API_REGISTER_EMAIL_URL = SERVER + "open/v1/user/bindEmail";
	    API_REGISTER_PHONE_URL = SERVER + "open/v1/user/sms";
	    API_REGISTER_ONE_KEY_URL = SERVER + "open/v1/user/sms";
	    API_CHANGE_GUEST_PASSWORD_URL = SERVER + "open/v1/user/changeGuestPwd";
	    API_CHANGE_USER_PASSWORD_URL = SERVER + "open/v1/user/changePwd";
	    API_ACCOUNT_DEVICE_URL = SERVER + "open/v1/user/getAccountByDevId";
	    API_PAY_TYPE_URL = SERVER + "v1/pay/paytype/get";
	    STRAIGHT_PURCHASE_URL = SERVER + "v1/pay/straight";
	    API_SNS_LOGIN_URL = SERVER + "open/v1/user/loginBySnsIdNew";
	    PAY_CHARGE = SERVER + "v1/pay/charge";
	    PAYCALLBACK = SERVER + "v1/pay/alipay/callback";
	    ALIPAY_CALLBACK_URL = PAYCALLBACK;
	    SD_ALIPAY_CALLBACK_URL = SERVER + "v1/pay/shediao/alipay/callback";
	    
	    API_LOGIN_SHEDIAO_URL = SERVER + "open/v1/user/loginByAccount";
		API_LOGIN_SHEDIAO_USERID_URL = SERVER + "open/v1/user/loginByTyId2";
	    API_REGISTER_AKEY_URL_SHEDIAO = SERVER + "open/v1/user/registerTyId";

	}

	public static void showCSWithParent(showForumListener listener) {
		_showForumListener = listener;
		doAction("com.alritra.BBS", AlriTraMainActivity.class);
	}
	
	public static void friendRequestVerify(String friendId ,int isAgree ,AlriTraInterface.FriendCallback callback) {
		AlriTraFriend.friendRequestVerify(friendId ,isAgree , callback);		
	}
		
	public static void friendDel(String friendId ,AlriTraInterface.FriendCallback callback) {
		AlriTraFriend.friendDelete(friendId , callback);		
	}
	
	public static void friendList(AlriTraInterface.FriendCallback callback) {
		AlriTraFriend.friendList(callback);		
	}
	
	public static void friendContact(AlriTraInterface.FriendCallback callback) {
		AlriTraFriend.friendContact(callback);
	}
	
	public static void friendNearby(AlriTraInterface.FriendCallback callback) {
		AlriTraFriend.friendNearby(callback);		
	}	
	
	public static void friendRequestList(AlriTraInterface.FriendCallback callback) { 
		AlriTraFriend.friendRequestList(callback);
	}
	
	public static void friendAdd(String friendUid ,AlriTraInterface.FriendCallback callback) {
		AlriTraFriend.friendAdd(friendUid , callback);
	}
	
	public static void addContactFriend(String phoneNum , String sms ,AlriTraInterface.FriendCallback callback) {
		AlriTraFriend.sendInviteSMS(sms ,phoneNum ,  callback);
	}
	
	public static void getRank(String type ,String rankName ,String topCount ,AlritraCallback callback) {
		AlriTraFriend.getRank(type ,rankName , topCount , callback);
	}
	
	public static void inviteFriend() {
		AlriTra.doAction("com.alritra.friend.invite", AlriTraMainActivity.class);
	}
	
	/**
	 * 收集lbs信息
	 */
	public static void reportLBS(AlritraCallback callback){
		lbsCallback=callback;
		AlriTraLocation.getLocation(getAct());
	}
	
	
	public static void payDiamond(String diamonId,String diamondCount,
			String diamondName,String diamondPrice,String appInfo,PurchaseListener buyListener){
		_purchaseListener = buyListener;
		if(!TextUtils.isEmpty(appInfo))AlriTra.appInfo = appInfo;
		isNewPay=true;
		AlriTraDiamond.buyDiamond(diamonId, diamondCount, diamondName, diamondPrice, buyListener);
	}
	
	public static void payDiamond(String diamonId,String diamondCount,
			String diamondName,String diamondPrice,String appInfo,boolean showSuccessDialog,PurchaseListener buyListener){
		_purchaseListener = buyListener;
		if(!TextUtils.isEmpty(appInfo))AlriTra.appInfo = appInfo;
		isNewPay=true;
		isShowDialog = showSuccessDialog ;
		AlriTraDiamond.buyDiamond(diamonId, diamondCount, diamondName, diamondPrice, buyListener);
	}
	
	public static void requestDiamondList(DiamondCallback listener){
		AlriTraDiamond.getDiamondList(listener);
	}
	
	
	public static void consumeDiamond(String prodId,String prodName,String prodCount,
			String prodPrice,String appInfo,PurchaseListener callback){
		_purchaseListener = callback;
		isNewPay=true;
		if(!TextUtils.isEmpty(appInfo))AlriTra.appInfo = appInfo;
		AlriTraDiamond.consumeDiamond(prodId,prodName,prodCount,prodPrice,callback);
	}
	
	public static void buyCoinDirect(String prodId,String prodName,String prodCount,
			String prodPrice,String appInfo,PurchaseListener callback){
		_purchaseListener = callback;
		isNewPay=true;
		if(!TextUtils.isEmpty(appInfo))AlriTra.appInfo = appInfo;
		AlriTraDiamond.buyCoinDirect(prodId,prodName,prodCount,prodPrice,callback);
	}
	
	/**
	 * 自定义头像
	 * @param uri
	 * @param ob
	 */
	public static void uploadHead(String uri,int nType,CUserInfo.IUploadHeadOb ob) {
		if(nType==0){
			CUserInfo.uploadHead(uri, ob);			
		} else if(1==nType) {
			CUserInfo.uploadPreHead(uri, ob);
		} else {
			ob.onUploadFail(-1, "不支持的自定义头像方式");
		}
	}
	
	/**
	 * 自定义生活照
	 * @param lifePic
	 * @param ob
	 */
	public static void uploadLifePic(String lifePic,CUserInfo.IUploadHeadOb ob) {
		CUserInfo.uploadLifePic(lifePic, ob);
		
	}
	

	// 按旧设备号查询账号，无效时走游客登录
	private static void initDevice() {
		Bundle parameters = new Bundle();
		String oldDev = CMacAddr.getins().getOldMacAddress();
		if (SDKValid.IsValidString(oldDev)) {
			parameters.putString("deviceId", oldDev);
			parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
			parameters.putString("mac", CMacAddr.getins().getEncryptMac());
			parameters.putString("imei", AlriTra._IMEI);
			parameters.putString("clientId", getClientId());
			parameters.putString("androidId", AlriTra._androidId);
			String purchaseUrl = API_ACCOUNT_DEVICE_URL + "?"
					+ Http.encodeUrl(parameters);
			AlriTraGuestLoginActivity.accountByDevice(purchaseUrl, parameters);
		} else {
			guestLogin(getLoginListener());
		}
	}

	private static void _doAction(String action, Class<?> c,
			final ArrayList<String[]> data) {
		if (authInfo == null && !action.equals("com.alritra.login")) {
			Log.e(TAG, "_doAction 请先登录用户！");
			Util._alert(getAct(), "请先登录用户！",false);
		} else {
			_action = action;
			_class = c;
			final ArrayList<String[]> _data = data;
			_act.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(_action);
					intent.setClass(_act, _class);

					Bundle bundle = new Bundle();
					if (_data != null && _data.size() != 0) {
						for (int i = 0; i < _data.size(); i++)
							bundle.putString(_data.get(i)[0], _data.get(i)[1]);
					}

					intent.putExtras(bundle);
					_act.startActivity(intent);
				}
			});
		}
	}

	private static void doAction(String action, Class<?> c) {
		_doAction(action, c, null);
	}

	public static void doPayAction(String action, Class<?> c,
			ArrayList<String[]> data) {
		_doAction(action, c, data);
	}

	public static void snsLogin(String snsId,
			LoginListener listener, Bundle b) {
		_loginListener = listener;
		SnsLogin.getIns().snsLogin(snsId,null,
				listener,b);
	}
	
	
	public static void snsLogin(String snsId,
			LoginListener listener) {
		_loginListener = listener;
		SnsLogin.getIns().snsLogin(snsId,listener);
	}
	
	public static void setPlatformUserInfo(String nickName,String trueName,String address,String idCard,String 
			phoneNum,String sex,UserInfoCallback callback){
		AlriTraPlatformUserInfo.setPlatformUserInfo(nickName, trueName, address, idCard, phoneNum, sex,callback);
	}
	public static void getPlatformUserInfo(UserInfoCallback callback){
		AlriTraPlatformUserInfo.getPlatformUserInfo(callback);
	}
	
	public static void login(LoginListener listener) {		
		_loginListener = listener;
		AlriTraDB db = AlriTraDB.getDB();
		ArrayList<String[]> arrList = null;
		if (db.isDBOK())
			arrList = db.getAll();
		if (arrList == null || arrList.size() == 0)
			initDevice();
		else {
			String[] user = arrList.get(0);
			if (user.length >= 2) {
				Log.d("AlriTra", "user name is " + user[0]);
				AlriTraLogin.loginAccount(user[0], user[1]);
			}
		}
	}
	public static void testLoginByTyId(LoginListener listener,HttpRequestListener httpListener) {		
		_loginListener = listener;
		_httpListener = httpListener;
		AlriTraDB db = AlriTraDB.getDB();
		ArrayList<String[]> arrList = null;
		if (db.isDBOK())
			arrList = db.getAll(); //获取数据库User用户
		if (arrList == null || arrList.size() == 0)
			listener.onFailure(-1000, "只有db文件木有User用户");
		else {
			String[] user = arrList.get(0);
			if (user.length >= 2) {
				Log.d("AlriTra", "user name is " + user[0]);
				AlriTraLogin.loginAccount(user[0], user[1]);
			}else{
				listener.onFailure(-1001, "只有用户名没有用户密码");
			}
		}
	}
	
	//与initDevice相同的请求，旧DeviceID无效时返回失败
	public static void testLogin2To3(LoginListener listener , HttpRequestListener httpListener) {
		_loginListener = listener;
		_httpListener = httpListener;
		Bundle parameters = new Bundle();
		String oldDev = CMacAddr.getins().getOldMacAddress();
		if (SDKValid.IsValidString(oldDev)) {
			parameters.putString("deviceId", oldDev);
			parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
			parameters.putString("mac", CMacAddr.getins().getEncryptMac());
			parameters.putString("imei", AlriTra._IMEI);
			parameters.putString("clientId", getClientId());
			parameters.putString("androidId", AlriTra._androidId);
			String purchaseUrl = API_ACCOUNT_DEVICE_URL + "?"
					+ Http.encodeUrl(parameters);
			AlriTraGuestLoginActivity.accountByDevice(purchaseUrl, parameters);
		} else {
			listener.onFailure(-1002, "老的DeviceID文件内容无效");
		}
	}
	
	//测试一键登录
	public static void testGuestLogin(LoginListener listener,HttpRequestListener httpListener) {
		_loginListener = listener;
		_httpListener = httpListener;
		guestLogin(listener);
	}
	
	

	public static void oneKeyBind(guestUpgradeListener listener) {
		_guestUpgradeListener = listener;
		if (TextUtils.isEmpty(getPhoneType())) {
			AlriTra.alritraUpgrade(listener);
		} else {
			new AlriTraUpgrade(_act);
			AlriTraUpgrade.getAuthSMSContent();
		}
	}
	
	public static void oneKeyRegister(LoginListener listener){
		_loginListener = listener;
		AlriTraGuestLoginActivity.oneKeyRegister(_act);
	}

	public static void guestLogin(LoginListener listener) {
		Log.d("AlriTra", "guestLogin");
		_loginListener = listener;
		AlriTraGuestLoginActivity.guestLogin();
	}

	public static void switchLogin(LoginListener listener) {
		_loginListener = listener;
		_login();
	}

	private static void _login() {
		doAction("com.alritra.login", AlriTraMainActivity.class);
	}

	public static void setPassword(userEditPasswordListener listener) {		
		_userEditPasswordListener = listener;
		if (passwdChangeNum > 0)
			doAction("com.alritra.editUserPassword", AlriTraMainActivity.class);
		else
			doAction("com.alritra.editGuestPassword", AlriTraMainActivity.class);
	}

	public static void alritraUpgrade(guestUpgradeListener listener) {
		_guestUpgradeListener = listener;
		doAction("com.alritra.guestUpgrade", AlriTraMainActivity.class);
	}

	private static void thirdUpgrade() {
		if (ThirdSDKConfig.thirdSDK.isSwitchAccount()) {
			ThirdSDKConfig.thirdSDK.registerLogin(getLoginListener());
		} else {
			Log.i("isThirdSDK", "switchLogin is null");
		}
	}

	public static void payCard(int position, String _payPlatform,
			String _orderId, String _goodsName, String _buttonId, int _price,
			String payType) {
		_action = "com.alritra.cardPay";
		_class = AlriTraMainActivity.class;
		final String payPlatform = _payPlatform;
		final String orderId = _orderId;
		final String goodsName = _goodsName;
		final String buttonId = _buttonId;
		final int price = _price;
		final String payTypeCard = payType;
		final int configPos = position;
		_act.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(_action);
				intent.setClass(_act, _class);
				Bundle bundle = new Bundle();

				bundle.putString("payPlatform", payPlatform);
				bundle.putString("orderId", orderId);
				bundle.putString("goodsName", goodsName);
				bundle.putString("buttonId", buttonId);
				bundle.putString("price", String.valueOf(price));
				bundle.putInt("configPos", configPos);
				bundle.putString("payType", payTypeCard);

				intent.putExtras(bundle);
				_act.startActivity(intent);
			}
		});
	}

	public static void dialogShow(){
		progressDialog.show();
	}
	
	public static void dialogClose(){
		progressDialog.cancel();
	}
	
	public static void pay(String button, String goodsName, String orderId,
			PurchaseListener listener) {
		isNewPay=false;
		getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();				
			}
		});
		_purchaseListener = listener;
		Bundle parameters = new Bundle();
		parameters.putString("appId", new StringBuilder().append(getAppId())
				.toString());
		parameters.putString("clientId", getClientId());
		parameters.putString("authInfo", authInfo);
		parameters.putString("buttonId", button);
		parameters.putString("phonetype", new StringBuilder().append(
				Util.getPhoneTypeInt()).toString());
		String purchaseUrl = API_PAY_TYPE_URL + "?" + Http.encodeUrl(parameters);
		Log.d(TAG, "pay url is " + API_PAY_TYPE_URL);
		getPayType(purchaseUrl, parameters, button, goodsName, orderId);
	}

	public static void pay(String button, String goodsName, String orderId,String info,
			PurchaseListener listener) {
		appInfo = info;
		pay(button,goodsName,orderId,listener);
	}

	

	private static void getPayType(String purchaseUrl, Bundle parameters,
			final String buttonId, final String goodsName, final String orderId) {
		Util.sendMsg(purchaseUrl, parameters, new Util.RequestListener() {

			// A failed request closes the wait and tells the purchase listener, as a refusal does.
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				dialogClose();
				_purchaseListener.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onIOException(IOException ex) {
				SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
				dialogClose();
				_purchaseListener.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				dialogClose();
				_purchaseListener.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onComplete(String url, String response) {
				dialogClose();
				AlriTraResponse tyr = new AlriTraResponse(response);
				if (tyr.getCode() == 0) {
					String result = tyr.getResult();
					String payType;
					JSONObject jo;
					try {
						jo = new JSONObject(result).getJSONObject("result");
						payType = jo.getString("payType");
						String price = jo.getString("price");
						payByType(buttonId, goodsName, orderId, payType, price);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.e(TAG, "getPayType 支付接口输入参数出错！");
					Util._alert(AlriTra.getAct(), "支付接口输入参数出错！",false);
				}
			}
		}, null);
	}

	private static void _pay(String payPlatform, String buttonId, String price,
			String goodsName, String orderId, String intent, String payType, Class<?> c) {
		ArrayList<String[]> data = new ArrayList<String[]>();
		data.add(new String[] { "payPlatform", payPlatform });
		data.add(new String[] { "price", price });
		data.add(new String[] { "orderId", orderId });
		data.add(new String[] { "goodsName", goodsName });
		data.add(new String[] { "buttonId", buttonId });
		data.add(new String[] { "payType", payType });
		doPayAction(intent, c, data);
	}
	
	public static void showForum(showForumListener listener){
		_showForumListener = listener;
		doAction("com.alritra.BBS", AlriTraMainActivity.class);
	}
	
	public static void SetBackupUrls(List<String> backupUrls) {
		BACKUPURLS = backupUrls;
	}

	public static String getServer() {
		return SERVER;
	}

	public static String getVersion() {
		return SDK_VERSION;
	}

	public static int getAppId() {
		return _appId;
	}

	public static String getClientId() {
		return _clientId;
	}

	public static String getDevice() {
		return _device;
	}

	public static String getPhoneType() {
		return _phoneType;
	}

	public static String getCpuId() {
		return _cpuId;
	}

	public static String getDeviceName() {
		return _deviceName;
	}

	public static String getPayChannel() {
		return _payChannel;
	}
	
	public interface HttpRequestListener {
		public void onHttp(String resultCode);			//可以获取http返回的result code
	}
	
	public interface LoginListener {
		public void onSuccess(int code, String result);		// 登陆成功的时候返回

		public void onFailure(int code, String result);		// 登陆失败的时候返回

		public void onBack();
	}

	public static void clearUserInfo() {
		AlriTraDB db = AlriTraDB.getDB();
		if (db.isDBOK())
			db.delete();
	}

	public static void setUid(int uid) {
		_uid = uid;
	}

	public static int getUid() {
		return _uid;
	}

	public static void setAuthCode(String authCode) {
		_authCode = authCode;
	}

	public static String getAuthCode() {
		return _authCode;
	}
	
	public static String getSPName() {
		return SP_NAME;
	}
	
	public static Activity getAct(){
		return _act;
	}
	
	public static LoginListener getLoginListener() {
		return _loginListener;
	}

	public interface guestUpgradeListener {

		public void onSuccess(int code, String result);		// 提交成功的时候返回

		public void onFailure(int code, String result);		// 提交失败的时候返回

		public void onBack();

	}
	
	public static guestUpgradeListener getGuestUpgradeListener(){
		return _guestUpgradeListener;
	}

	public interface PurchaseListener {
		public void onComplete(int code, String result);
	}
	
	public static PurchaseListener getPurchaseListener(){
		return _purchaseListener;
	}

	public interface userEditPasswordListener {
		public void onSuccess(int code, String result);			// 修改成功的时候返回
		public void onFailure(int code, String result);			// 修改失败的时候返回

		public void onBack();
	}
	
	public static userEditPasswordListener getUserEditPasswordListener(){
		return _userEditPasswordListener;
	}

	public interface showForumListener {
		public void onBack();
	}
	
	public interface thirdExtendCallback{
		public void onSucc(int code, String result);
		public void onFail(int code, String result);
	}
	
	public static showForumListener getShowForumListener(){
		return _showForumListener;
	}
	public interface DiamondCallback{
		public void onSuccess(int code,String result);
		public void onFailure(int code, String result);
		public void onComplete(List<com.alritra.gamesdk.model.Diamond> diamondList);	// 钻石列表，请求失败时为 null
	}
	
	public interface UserInfoCallback{
		public void onSuccess(int code,String result);
		public void onFailure(int code, String result);
	}
	
	public static Activity getCurrentAct(){
		return _currentAct;
	}
	
	public static void setCurrentAct(Activity _currentAct) {
		AlriTra._currentAct = _currentAct;
	}
	
	/**
	 * yee、alritra、shediao、360 走自身支付流程，
	 * 新支付只打日志，其余交给第三方支付
	 * @param buttonId
	 * @param goodsName
	 * @param orderId
	 * @param payType
	 * @param price
	 */
	public static void payByType(String buttonId,String goodsName, String orderId,String payType, String price){
		Http.logd("payType = "+payType);
		if(payType.equals("yee")
				|| payType.equals("alritra")
				|| payType.equals("shediao")
				|| payType.equals("360")){
			Log.d(TAG, "alritra pay");
			PAY_PLATFORM = payType;
			_pay(PAY_PLATFORM, buttonId,price, goodsName, orderId, "com.alritra.pay",payType, AlriTraMainActivity.class);
		}else if(isNewPay){
			Log.d(TAG, "3.0支付");
		}else{
			if(payType.equals("360.sns")){
				AlriTraResponse tpr = new AlriTraResponse();
				tpr.setCode(0);
				tpr.setMessage("");
				try {
					JSONObject json = new JSONObject();
					json.put("msgOrderCode", buttonId);
					json.put("orderPlatformId", orderId);
					json.put("price", price);
					json.put("goodsName", goodsName);
					String strJson = json.toString();
					tpr.setResult(strJson);
					ThirdSDKConfig.thirdPaySDK.pay(tpr);	
				} catch (Exception e) {
					e.printStackTrace();
					SDKToast.Toast("支付失败，请稍后重试");
				}
			}else{
				ThirdPay.getIns().pay(buttonId, orderId, price, goodsName,
						payType);
			}
		}
	}

	/**
	 * 开启浮动窗口
	 *
	 * @return void
	 */
	public static void OpenFloatCrossWnd() {
		isOpenFloatCrossWnd = true;
		CFloatCrossWnd.getIns().OpenCrossWnd();
	}
	
	/**
	 * 关闭浮动窗口
	 *
	 * @return void
	 */
	public static void HideFloatCrossWnd() {
		isOpenFloatCrossWnd = false;
		CFloatCrossWnd.getIns().HideCrossWnd();
	}
	
	public static class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {  
	      
        final static String SYSTEM_HOME_KEY = "homekey";  
        final static String SYSTEM_RECENT_APPS = "recentapps";  
        final static String SYSTEM_REASON = "reason";  
          
        @Override  
        public void onReceive(Context context, Intent intent) { 
            if(intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")){  
                String reason = intent.getStringExtra(SYSTEM_REASON);  
                if(reason != null )
                	if(reason.equals(SYSTEM_HOME_KEY)){  
	                    //表示按了home键,程序到了后台 
                		HideFloatCrossWnd();
	                    Log.e(SYSTEM_HOME_KEY,"home键被点击");
                    }else if(reason.equals(SYSTEM_RECENT_APPS)){  
                    	Log.e(SYSTEM_HOME_KEY,"长按home键");
                    } 
            }  
        }  
    }  
	
	public static void registerHomeKeyReceiver(){
        //注册广播接收者监听Home键被按下  
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();  
        getAct().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	public static void unregisterHomeKeyReceiver(){
		if(homeKeyReceiver != null){
			getAct().unregisterReceiver(homeKeyReceiver);
			homeKeyReceiver = null;
		}
	}
}
