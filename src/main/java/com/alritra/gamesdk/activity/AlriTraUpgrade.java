/*
 * Upgrades a guest account by binding either an email address or a phone number, reporting through
 * AlriTra's guest-upgrade listener and toasts. The email path checks the typed address, sends it
 * DES-encoded to BIND_EMAIL and saves the returned account on code 0. The phone path first fetches
 * SMS text from the server and sends it to a fixed number; the SENT_SMS_ACTION receiver then
 * starts a Timer that polls BIND_ONE_KEY_SMS_UP until the bind succeeds or the retries run out.
 * All state is static and shared by both paths (act, progress, handler, timer, interval, userInfo,
 * Email), so the constructor must run first to load userInfo and register the receiver.
 */
package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.SMSUpResult;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.RegisterContainer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AlriTraUpgrade {
	private static ProgressDialog progress;
	private static Activity act;
	/**
	 * View ids; the email listener finds the address field by TEXT_USERNAME with findViewById on
	 * act.
	 */
	public static final int TEXT_USERNAME = 2000001,TEXT_PASSWD = 2000002,TEXT_VERIFY_PASSWORD = 2000003;
	public static String  Email = null ,password = null;
	public static Timer phoneRegisterTimer;
	/**
	 * Delay in milliseconds before the next bind poll; it is reset to 1000 each time an SMS is
	 * reported sent and grows by 2000 per retry.
	 */
	public static int requestInterval = 1000;
	/**
	 * Elements 0 and 1 are passed to Util.saveUserInfo as the guest's stored name and password, so
	 * the array needs at least two entries before a bind succeeds.
	 */
	private static String[] userInfo  = null; 
	
	public AlriTraUpgrade(Activity activity){
		act = activity;
		userInfo = Util.getUserInfo();
		registerReciver();
	}
	public static View.OnClickListener phoneRegisterListener(AlriTraActivity activity) {
		act = activity;
		View.OnClickListener mListener = new View.OnClickListener(){
			 public void onClick(View v) {
				 // The auth SMS request starts before the dialog is shown; each failure branch
				 // calls dismissProgress, which does nothing when no dialog is showing.
				 getAuthSMSContent();
				 showProgress();
			 }
		}; 
		return mListener;
	}
	
	private static Handler handler;
	private static Runnable runnable;
	private static void showProgress() {
		progress = new ProgressDialog(act);
		progress.setMessage("努力通讯中，请稍等片刻！");
		progress.setCancelable(false);
		progress.show();
		
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
			}
		};
		// Fallback after 25 seconds: if no result has dismissed the dialog by then, it is closed
		// and a network-failure toast is shown.
		handler.postDelayed(runnable, 25000);
	}

	static void dismissProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		if (handler != null) {
			// Removing the pending runnable stops the 25-second timeout toast from firing after a
			// real result has already been handled.
			handler.removeCallbacks(runnable);
		}
	}
	public static void getAuthSMSContent(){
		Bundle parameters = new Bundle();
		Util.packArgs(parameters);
		Util.sendMsg(AlriTraServer.SMS_AUTH_CONTENT_URL, parameters, true, new Util.RequestListener() {
				    	@Override
						public void onMalformedURLException(MalformedURLException e) {
							dismissProgress();
							AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
						}

    @Override
    public void onIOException(IOException e) {
			dismissProgress();
			AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e) {
			dismissProgress();
			AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
    }

    @Override
    public void onComplete(String url, String response) {
    		Http.logd("sms up -response is = " + response);
				try {
					 SMSUpResult content = new Gson().fromJson(response,SMSUpResult.class);
					 // A null body or missing result counts as a network failure; Gson returns
					 // null for an empty response.
					 if(content == null || content.result == null){
						 dismissProgress();
						 AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					 }else if(content.result.sms != null){
						 String phoneNum = "106901336019";
						 Util.sendSMS(act,content.result.sms,phoneNum);
					 }else if("8".equals(content.result.code)){
						 dismissProgress();
						 Util._alert(act,content.result.info,false);
					 }else{
						 SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
						 dismissProgress();
					 }
				} catch (Exception e) {
					dismissProgress();
					AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					e.printStackTrace();
				}
		 }
	      }, null);
	}
	   
	public static View.OnClickListener EmailRegisterListener(AlriTraActivity activity){
		act = activity;
		View.OnClickListener mListener = new View.OnClickListener(){
			 public void onClick(View v) {
				 // userInfo is reloaded on every click so the values saved on success reflect the
				 // current guest account.
				 userInfo = Util.getUserInfo();
				 String userName = ((EditText)act.findViewById(AlriTraUpgrade.TEXT_USERNAME)).getText().toString();
				 boolean emailFormatFlag = Util.emailFormat(userName) ;
				 if(emailFormatFlag){
					 Bundle parameters = new Bundle();
		    			parameters.putString("userId", String.valueOf(AlriTra.getUid()));
		    			// Only the mail field is DES-encoded; Email keeps the plain address so it
		    			// can be saved as the new account name on success.
		    			parameters.putString("mail", AlriTraUtil.desEncodeString(userName));		    			
		    			parameters.putString("authorCode", AlriTra.getAuthCode());
		    			parameters.putString("appId",String.valueOf(AlriTra.getAppId()));
		    			parameters.putString("clientId", AlriTra.getClientId());
		    			Email = userName;
		    			showProgress();
		    			EmailRegister(AlriTraServer.BIND_EMAIL,parameters);
				 }else{
						SDKToast.Toast("请输入正确的邮箱地址！");
				 }
			 }
		}; 
		return mListener;
	}
	
	private static void EmailRegister(String purchaseUrl, Bundle parameters) {
		Util.sendMsg(purchaseUrl, parameters, true, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				dismissProgress();
				AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}
			@Override
			public void onIOException(IOException e) {
				dismissProgress();
				AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				dismissProgress();
				AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			public void onComplete(String url, String response) {
				AlriTraResponse tyr = new AlriTraResponse(response);
				// The dialog closes before the code is checked, so every outcome below runs with
				// it already dismissed.
				dismissProgress();
				if (tyr.getCode() == 0) {
					// Saved twice with the same password: once under the old guest name and once
					// under the new email, so either name maps to the returned account.
					Util.saveUserInfo(response, userInfo[0], userInfo[1]);
					Util.saveUserInfo(response, Email, userInfo[1]);
					Util.guestUpgradeCallBack(response);
					clearData();
					SDKToast.Toast("邮箱已绑定，账户升级成功！") ;
				}else if(tyr.getCode() == 7){
					SDKToast.Toast("该账号已绑定邮箱");
				}else{
					AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
				}
			}
		}, null);
	}
	
	
     private static void PhoneRegister(String purchaseUrl, Bundle parameters) {
		    Util.sendMsg(purchaseUrl, parameters, true, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				dismissProgress();
				AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onIOException(IOException e) {
				dismissProgress();
				AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				dismissProgress();
				AlriTra.getGuestUpgradeListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onComplete(String url, String response) {
				 phoneBindResult(response);
			}
		}, null);
	}
     
	protected static void registerReciver() {
		  IntentFilter sendFilter = new IntentFilter("SENT_SMS_ACTION");
        sendFilter.setPriority(Integer.MAX_VALUE);
        // Broadcasts are delivered only from senders holding SEND_SMS, and the maximum priority
        // puts this receiver ahead of others for the same action.
        act.registerReceiver(sendReceiver, sendFilter, android.Manifest.permission.SEND_SMS, null);
        receiverRegistered = true;
	}
	private static boolean receiverRegistered = false;
	 // Once the upgrade SMS has gone out, start polling the server for the bind result
	 private static BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On a confirmed send a fresh Timer is created and the first bind request goes out
			// immediately; any other result code ends the flow by closing the dialog.
			if (getResultCode() == Activity.RESULT_OK) {
				phoneRegisterTimer = new Timer();
				requestInterval = 1000;
				sendSMSListener.onComplete(null);
			} else {
				dismissProgress();
			}
		}
	 };

	/**
	 * Calling this a second time does nothing; sendReceiver stays, so a later upgrade registers it
	 * again.
	 */
	protected void unregisterReceiver() {
		if(receiverRegistered){
			act.unregisterReceiver(sendReceiver);
			receiverRegistered = false;
		}
	}
	/**
	 * Called after either bind succeeds so the typed email and password do not carry over into a
	 * later upgrade.
	 */
	public static void clearData() {
		 Email = null ; password  = null ;
	}
	/**
	 * Builds the packed arguments and posts one bind request; used for the first request after the
	 * SMS is sent and again by each scheduled retry.
	 */
	static AlriTraActivity.SendListener sendSMSListener = new AlriTraActivity.SendListener() {
		@Override
		public void onComplete(String url) {
			  Bundle parameters = new Bundle();
       	  Util.packArgs(parameters);
       	  PhoneRegister(AlriTraServer.BIND_ONE_KEY_SMS_UP,parameters);
		}
		@Override
		public void onIOException(IOException e) {
			dismissProgress();
		}
	};
	
	private static void phoneBindResult(String response) {
		  Log.i("AlriTraResponse", "upgrade phone register response= " + response);
   	  AlriTraResponse tyr = new AlriTraResponse(response);
   	  String result = tyr.getResult();
     // Code 0 ends polling; if the JSON parse fails, mobile and password stay null but the saves
     // and callback still run.
     if (tyr.getCode() == 0) {
   	     phoneRegisterTimer.cancel();
   	     phoneRegisterTimer = null;
   	     String mobile = null;
       	 String password = null;
     	 try {
       		 JSONObject jo = new JSONObject(result).optJSONObject("result");
   			 AlriTra.authInfo = jo.optString("authInfo");
       		 mobile =jo.optString("mobile");
       		 password = jo.optString("userPwd");
     	 } catch (Exception e) {
     		 e.printStackTrace();
     	 } 
   		Util.saveUserInfo(response,userInfo[0],password);
   	    Util.saveUserInfo(response,mobile,password);
   	   	Util.guestUpgradeCallBack(response);
   	    clearData();
   	    dismissProgress();
       showBindDialog("手机绑定成功",false);
     }else if(phoneRegisterTimer != null && (requestInterval <=5000)){
    	 phoneRegisterTimer.schedule(new TimerTask(){ 
	     		     public void run() {
	     		   			if(sendSMSListener != null){
	     		   				sendSMSListener.onComplete(null);
	     		   			}
	     	       }
	     	  },requestInterval);
	     	  requestInterval +=2000;
     }else if(phoneRegisterTimer != null){
	     	phoneRegisterTimer.cancel();
	     	dismissProgress();
	     	showBindDialog("该手机号码已经绑定,请使用其他手机号码进行升级!",true); 	
     }else{
       	  dismissProgress();
     	  SDKToast.Toast("绑定失败,请稍后重试!");
     }
	}
	/**
	 * Shows a non-cancelable alert whose OK button may reopen the upgrade screen; isSkip also adds
	 * a Cancel button.
	 */
	private static void showBindDialog(String message ,final boolean isSkip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
   	    builder.setMessage(message)
   	         .setCancelable(false)
   	         .setPositiveButton(android.R.string.ok,  new DialogInterface.OnClickListener() {
   	                    public void onClick(DialogInterface dialog, int which) {
   	             		// Only the skip dialog opens AlriTraMainActivity with the guest-upgrade
   	             		// action and marks RegisterContainer to show another view.
   	             		if(isSkip){
   	         			Intent intent = new Intent(act,AlriTraMainActivity.class);
   	         			intent.setAction("com.alritra.guestUpgrade");
   	         			RegisterContainer.isAnotherView =true;
   	         			act.startActivity(intent); 
   	    				}
   	         			// The host is finished only when it is a AlriTraActivity.
   	         			if(act instanceof AlriTraActivity)
   	         				act.finish();
   	                    }
   	            });
   	    if(isSkip){
   	    	// Cancel has no listener, so it only closes the dialog and leaves act open.
   	    	builder.setNegativeButton(android.R.string.cancel,null);
   	    }
   	 	builder.show();
	}
	
}
