package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.gamebox.buoy.sdk.IBuoyCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.out.microkernel.IHwIDOpenSDK;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HuaWei {
	private static Activity activity;
	private static IHwIDOpenSDK hwId = null;
	private static IHuaweiPay hwPay = null;
	private static AlriTra.LoginListener _listener = null;
	private static boolean isLogin = false;
	private static boolean isPay = false;
	public static final int PAY_RESULT = 1000;
	private static InitParams p;
	private static String HWID_PLUS_NAME = "hwIDOpenSDK";
	public static String HuaweiPayPlugin = "HuaweiPaySDK";
	
	private static MicroKernelFramework mFramework;
	private static String appId ;
	private static String TAG = "ThirdSDK";
	
	private static Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage = "+msg.what);
			switch (msg.what) {
			case PAY_RESULT:
				SDKToast.Toast(getPayResult((String) msg.obj));
				break;
			}
		}
		
	};
	
	public static boolean isRealSDK(){
		return true;
	}
	
	public static void init(Activity _activity, String id, String p_id, String aId,
			AlriTra.LoginListener listener) {
		activity = _activity;
		_listener = listener;
		appId = id;
		mFramework = MicroKernelFramework.getInstance(activity);
		mFramework.start();
		
		isLogin = checkAccountPluginLoad();
		isPay = checkHuaweiPayPluginLoad();
		
	}
	public static void login(AlriTra.LoginListener listener) {
		if(listener != null){
			_listener = listener;
		}
		if(isLogin){
			hwId.setLoginProxy(activity, appId, new LoginCallBack(), new
					Bundle());
	        hwId.login(new Bundle());
		}else {
			SDKToast.Toast("华为登录sdk初始化错误!");
		}
		
	}
	public static void thirdSDKPay(AlriTraResponse tyr) {
		if(isPay){
			startPay(hwId, hwPay, activity, handler, tyr);
		}else {
			SDKToast.Toast("华为支付SDK初始化错误");
		}

	}

	public static String getPayResult(String data) {
		String result ="支付失败！";
		try {
			Log.d(TAG, "GET PAY RESULT = "+data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void startPay(IHwIDOpenSDK hwID, IHuaweiPay pay,
			Activity activitys, Handler mHandler, AlriTraResponse tyr) {
		try {
			String mResult = tyr.getResult();
			JSONObject jResult = new JSONObject(mResult);
			JSONObject _jResult = jResult.getJSONObject("result");
			JSONObject payData = _jResult.optJSONObject("payData");
			String userID = payData.optString("userID");
			String applicationID = payData.optString("applicationID");
			String amount = payData.optString("amount");
			String productName = payData.optString("productName");
			String requestId = payData.optString("requestId");
			String productDesc = payData.optString("productDesc");
			String userName = payData.optString("userName");
			String sign = payData.optString("sign");
			String notifyUrl = payData.optString("notifyUrl");
			Map<String, Object> payInfo = new HashMap<String, Object>();
			payInfo.put("amount", amount);
			payInfo.put("productName", productName);
			payInfo.put("requestId", requestId);
			payInfo.put("productDesc", productDesc);
			payInfo.put("userName", userName);
			payInfo.put("applicationID", applicationID);
			payInfo.put("userID", userID);
			payInfo.put("sign", sign);
			payInfo.put("notifyUrl", notifyUrl);
			payInfo.put("environment", "ENV_LIVE");
			String accesstoken = "";
			HashMap userInfo = hwID.getDefaultUserInfo();

			if (userInfo != null) {
				accesstoken = (String) userInfo.get("accesstoken");
			} else {
				Log.d("ThirdSDK", "huawei pay userInfo is null");
			}
			payInfo.put("accessToken", accesstoken);
			payInfo.put("showLog", true);

			// the access token is kept out of the log
			Map<String, Object> logInfo = new HashMap<String, Object>(payInfo);
			logInfo.remove("accessToken");
			Log.d("startPay", "支付请求参数 : " + logInfo.toString());

			pay.startPay(activitys, payInfo, mHandler, PAY_RESULT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void exitGame(){
		if (hwId != null) {
	        hwId.releaseResouce();
	        hwId.logout();
        }
		
	}
	
	
	/**
     * login sdk callback
     * 
     * 登录的回调
     */
    private static class LoginCallBack implements IHwIDCallBack
    {
         public void onUserInfo(HashMap output)
          {
        	 if( output != null && !TextUtils.isEmpty((String) output.get("accesstoken"))){
                 // the access token is kept out of the log
                 HashMap logInfo = new HashMap(output);
                 logInfo.remove("accesstoken");
                 Log.d(TAG, "ResReqHandler onComplete="+logInfo.toString());
                 String snsId = (String) output.get("userID");
                 AlriTra.snsLogin("huawei:"+snsId, _listener);
        	 }else{
        		 _listener.onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
        	 }
          }
    }

	/**
	 * 悬浮球状态是否改变的回调接口
	 */
	private static class FloatListenerByCpImpl implements IBuoyCallBack {
		protected FloatListenerByCpImpl() {
		}

		@Override
		public void onInitStarted() {
			SDKToast.Toast("初始化开始");
		}

		@Override
		public void onInitFailed(int retCode) {
			SDKToast.Toast("初始化失败 ===  " + retCode);
		}

		@Override
		public void onInitSuccessed() {
			SDKToast.Toast("初始化成功");
		}

		@Override
		public void onShowSuccssed() {
			SDKToast.Toast("显示成功");
		}

		@Override
		public void onShowFailed(int retCode) {
			SDKToast.Toast("显示失败 ===  " + retCode);
		}

		@Override
		public void onHidenSuccessed() {
			SDKToast.Toast("隐藏成功");
		}

		@Override
		public void onHidenFailed(int retCode) {
			SDKToast.Toast("隐藏失败 ===" + retCode);
		}

		@Override
		public void onDestoryed() {
			SDKToast.Toast("退出完成");
		}

	}
	
	/**
     * 判断plugin是否成功加载
     */
    private static boolean checkAccountPluginLoad()
    {
        boolean isLoad = true;// 账号插件是否加载
        if (mFramework != null)
        {
            List<Object> services = mFramework.getService(HWID_PLUS_NAME);
            if (services == null || services.size() == 0)
            {
                Log.d(TAG,
                    "第一次getService为空，并开始loadPlugin：" + HWID_PLUS_NAME);
                mFramework.loadPlugin(HWID_PLUS_NAME);
                Log.d(TAG, "loadPlugin结束：" + HWID_PLUS_NAME);
                services = mFramework.getService(HWID_PLUS_NAME);
            }
            else
            {
                Log.d(TAG, HWID_PLUS_NAME + " " + "第一次getService不为空，services size="
                    + services.size());
            }

            if (services != null && !services.isEmpty())
            {
                DebugConfig.d(TAG, HWID_PLUS_NAME + " " + "第二次getService不为空:" + services.get(0));
                hwId = (IHwIDOpenSDK) services.get(0);

            }
            else
            {
                Log.d(TAG, "获取插件为空 :  " + HWID_PLUS_NAME);
            }

            
            if (hwId == null)
            {
                isLoad = false;
                Log.d(TAG, "获取插件为空 :  " + HWID_PLUS_NAME);
            }
            
            
        }
        else
        {
            isLoad = false;
        }
        return isLoad;
    }
    private static boolean checkHuaweiPayPluginLoad()
    {
    	boolean isLoad = true;
    	// 加载plugin
        if (mFramework != null)
        {
            List<Object> services = mFramework.getService(HuaweiPayPlugin);
            if (services == null || services.size() == 0)
            {
                DebugConfig.d(TAG, "第一次getService为空，并开始loadPlugin："
                    + HuaweiPayPlugin);
                mFramework.loadPlugin(HuaweiPayPlugin);
                DebugConfig.d(TAG, "loadPlugin结束：" + HuaweiPayPlugin);
            }
            else
            {
                Log.d(TAG, HuaweiPayPlugin + " " + "第一次getService不为空，services size="
                    + services.size());
            }
            // 获取plugin
            Object pay = mFramework.getPluginContext().getService("HuaweiPayApk").get(0);
            if (pay != null)
            {
                hwPay = (IHuaweiPay) pay;
                Log.d(TAG, HuaweiPayPlugin + " " + "第二次getService不为空:");
            }
            else
            {
                Log.d(TAG, HuaweiPayPlugin + " " + "第二次getService为空:");
            }
            if (hwPay == null)
            {
                Log.d(TAG, "获取插件为空 :  " + HuaweiPayPlugin);
                isLoad = false;
            }
        }
        else
        {
            isLoad = false;
        }
        return isLoad;
    }

	public interface PartnerConfig {
		String BUOY_PRIVATEKEY = "YOUR_BUOY_PRIVATE_KEY";
		String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
		String RSA_PUBLIC = "YOUR_RSA_PUBLIC_KEY";
		String applicationID = "YOUR_APPLICATION_ID";
		String cpId = "YOUR_CP_ID";
		String userID = "YOUR_USER_ID";
	}
}
