/*
 * Pays by text message. thirdSDKPay reads the pay code, target phone number, platform order id,
 * price and goods name from the server's JSON reply, shows a confirmation dialog with the price
 * and goods name, and calls pay only when the user taps the positive button. pay builds the
 * message body, registers receivers for the sent and delivered broadcasts, and sends the body
 * through SmsManager, split into parts when needed. init stores the activity that the dialog,
 * PendingIntents and receivers all use, so it must be called first.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EFT {
	private static Activity _act = null;
	private static String payType;
	private static String TAG = "EFT";
	
	public static boolean isRealSDK() {
		 return true;
	}

	public static void init(Activity act) {
		_act = act;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			String payCode = payData.getString("msgOrderCode");
			String phoneNum = payData.getString("orderPhone");
			String orderPlatformId = jo.getString("orderPlatformId");
			// These three use optString, so a missing key gives a default value instead of
			// throwing; the required fields above use getString and send control to the catch
			// block.
			payType = jo.optString("payType");
			String goodsName = jo.optString("goodsName");
			String price = jo.optString("charge");
			AlertDialog.Builder builder = new AlertDialog.Builder(_act);
			builder.setMessage("您将消费"+price+"元购买"+goodsName+"\n"+"购买商品时将收到订购短信，无需回复。\n如有问题，请联系客服：4000-000-000");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The values parsed above are captured when the dialog is built, so the
					// message only goes out after the user confirms.
					pay(payCode, phoneNum, orderPlatformId);
				}
			});
			// The cancel button has no listener, so dismissing the dialog sends nothing.
			builder.setNegativeButton(android.R.string.cancel, null).show();
			
		} catch (JSONException e) {
			
			ThirdSDKConfig.toastShow(_act);
			Log.i("EFTJSON", "EFTJSON");
		}
	}

	public static void pay(String payCode, String phoneNum, String orderID) {
		String sm;
		// For app id 6 the literal "ZT" goes between pay code and order id, so pay code A1 with
		// order 99 gives A1ZT99; any other app gives A199.
		if(AlriTra.getAppId() == 6){
			sm = payCode + "ZT" + orderID;
		}else {
			sm = payCode + orderID;
		}
		
		Log.d("EFT pay", sm+ " " +phoneNum);
		
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";  
	      Intent sentIntent = new Intent(SENT_SMS_ACTION);  
	      // With request code 0 and the same flags, every call yields a matching PendingIntent for
	      // the same action; from Android 12 on it must say whether it is mutable.
	      PendingIntent  sentPI =  
	         PendingIntent.getBroadcast(_act, 0, sentIntent,  
	            PendingIntent.FLAG_IMMUTABLE);  
	      //注册广播接收器 短信发送成功   
	      registerReceiver(new BroadcastReceiver(){  
	         @Override  
	         public void onReceive(Context _context, Intent _intent) {  
	            // getResultCode holds the status the SMS service reported for this sent broadcast;
	            // codes not listed in the switch fall through with no toast or log.
	            switch (getResultCode())  
	               {  
	               case Activity.RESULT_OK:  
	            	   SDKToast.Toast("短信发送成功！");
	            	   Log.i(TAG, "发送短信成功");
	            	   break;  
	               case SmsManager.RESULT_ERROR_GENERIC_FAILURE:  
	            	   SDKToast.Toast("抱歉，短信支付失败！");
	            	   Log.i(TAG, "SendGenericErr");
	            	   break;  
	               case SmsManager.RESULT_ERROR_RADIO_OFF:  
	            	   SDKToast.Toast("抱歉，短信支付失败！");
	            	   Log.i(TAG, "SendNoRadio");
	            	   break;  
	               case SmsManager.RESULT_ERROR_NULL_PDU:  
	            	   SDKToast.Toast("抱歉，短信支付失败！");
	            	   Log.i(TAG, "SendNoPDU");
	            	   break;  
	               }  
	         }  
	      }, new IntentFilter(SENT_SMS_ACTION));  
	      
	      //注册广播接收器 短信接收成功  
	      String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";  
	      Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);  
	      PendingIntent  deliverPI =  
	         PendingIntent.getBroadcast(_act, 0, deliverIntent,  
	            PendingIntent.FLAG_IMMUTABLE);  
	      registerReceiver(new BroadcastReceiver(){  
	         @Override  
	         public void onReceive(Context _context, Intent _intent) {  
	        	 // Delivery is only logged; the user sees no toast for it.
	        	 Log.i(TAG, "收信人已经成功接收");
	         }  
	      }, new IntentFilter(DELIVERED_SMS_ACTION));   
	      SmsManager smsManager = SmsManager.getDefault();
	      // divideMessage splits a body that is too long for one SMS, and every part reuses sentPI
	      // and deliverPI, so a two-part body triggers two sent and two delivery broadcasts.
	      List<String> divideContents = smsManager.divideMessage(sm);
			for (String text : divideContents) {
				smsManager.sendTextMessage(phoneNum, null, text, sentPI, deliverPI);
				Log.i("divideContents", text);
			}
	      
	}

	/**
	 * From Android 13 on a receiver says whether other apps may reach it; the SMS results come
	 * through the app's own PendingIntents.
	 */
	private static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			_act.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			_act.registerReceiver(receiver, filter);
	}
	
}
