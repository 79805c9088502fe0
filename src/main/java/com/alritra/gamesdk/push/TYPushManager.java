/*
 * Connects Baidu push to the SDK: initPushService turns push on only if the Baidu PushManager
 * class can be loaded, startPushService starts or resumes push work, and onLoginSuccess sends the
 * stored push token to the server and records the user id once the server accepts it. Token and
 * user id are kept in the default SharedPreferences. The calls depend on order: initPushService
 * must run first, and startPushService must run before onLoginSuccess, because it sets the static
 * context that onLoginSuccess and its callback read.
 */
package com.alritra.gamesdk.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SysUtil;
import com.alritra.gamesdk.util.TYHttpRequest;
import com.alritra.gamesdk.util.TYHttpResponse;
import com.alritra.gamesdk.util.Util;

public class TYPushManager {

	/**
	 * Shared switch read by startPushService and onLoginSuccess; within this class only
	 * initPushService sets it to true.
	 */
	public static boolean isPushEnabled = false;
	
	
	public static void initPushService(Application application){
		SDKLog.d("push", "PushManager.initPushService");
		// push stays disabled when the Baidu push library is not bundled
		try {  
	           // Loading the class by name tests whether the library is present, so no Baidu code
	           // runs when it is missing.
	           Class.forName("com.baidu.android.pushservice.PushManager");  
	       } catch (ClassNotFoundException e) {  
	           return ;
	       }
		isPushEnabled = true;
		FrontiaApplication.initFrontiaApplication(application);
	}
	
	public static void startPushService(Context context)
	{
		SDKLog.d("push", "PushManager.startPushService.isPushEnabled=" + isPushEnabled);
		if(!isPushEnabled)
			return;
		
		// Stored for later use by onLoginSuccess; it is not set when push is disabled.
		TYPushManager.context = context;
		String serviceName = "com.baidu.android.pushservice.PushService";
		
		// With no stored token, push work starts with the API key from the baidu_push_api_key
		// meta-data; with a token but no running PushService, work resumes; otherwise nothing is
		// done.
		if(!hasPushToken(context.getApplicationContext()))
		{
			SDKLog.d("push", "PushManager.startWork");
			PushManager.startWork(context.getApplicationContext(),
					0,
					SysUtil.getMetaValue(context, "baidu_push_api_key"));
		}
		else if(!SysUtil.isServiceStarted(context, serviceName))
		{
			PushManager.resumeWork(context);
			SDKLog.d("push", "PushManager.resumeWork");
		}
	}
	
	/**
	 * Static context set by startPushService; if it was never called, this stays null when
	 * onLoginSuccess reads it.
	 */
	public static Context context;
	public static void onLoginSuccess(final String userId)
	{
		SDKLog.d("push", "onLoginSuccess userId="+userId);
		if(!isPushEnabled)
			return;
		
		// An empty stored token means no request is sent and the user id is not saved.
		String token = getPushToken(context);
		if (!token.equals(""))
		{
			Bundle param = new Bundle();
			Util.packArgs(param);
			
			param.putString("userId", userId);
			param.putString("appId", AlriTra.getAppId() + "");
			param.putString("clientId", AlriTra.getClientId());
			param.putString("authorCode", AlriTra.getAuthCode());
			param.putString("token", token);
	        // The user id is saved only from the response callback and only when the response
	        // reports success, so a failed submit leaves the previous id in place.
	        TYHttpRequest.post(AlriTraServer.URL_SUBMIT_TOKEN, param,true,new TYHttpRequest.RequestListener() {
				@Override
				public void onComplete(TYHttpResponse responseObj) {
					SDKLog.d("push", "submit push token response is = " + responseObj.responseStr);
					if (responseObj.isOk()) {
						saveUserId(context, userId);
					}
				}
			});
		}
	}
	
	public static void saveUserId(Context context, String id) 
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bd.push.tyid", id);
		// commit writes the preferences synchronously before returning.
		editor.commit();
	}
	
	public static String getUserId(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns "" when no id has been saved.
		return sp.getString("bd.push.tyid", "");
	}	
	
	public static void savePushToken(Context context, String id) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bd.push.token", id);
		editor.commit();
	}
	
	public static String getPushToken(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString("bd.push.token", "");
	}	
	
	public static boolean hasPushToken(Context context)
	{
		// True for any non-empty stored token; the "" default from getPushToken counts as having
		// no token.
		return !getPushToken(context).equals("");
	}
}
