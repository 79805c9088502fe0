/*
 * Wraps a carrier billing SDK that is loaded at runtime from a bundled dex file and called only
 * through reflection. init stores the activity, app credentials, url and secret key in static
 * fields, creates the shared IAPListener, fetches the SDK's Purchase object and registers the app
 * info and listener with it. init must run before thirdSDKPay or pay, because both rely on
 * purchaseClazz, purchaseObj and mListener. thirdSDKPay pulls the pay code and platform order id
 * out of the server's JSON reply and hands them to pay, which records the order id and places the
 * order on the UI thread.
 */
package com.alritra.gamecenter.android.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.AssetsUtil;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.lang.reflect.Method;

import mm.purchasesdk.OnPurchaseListener;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ChinaMobile {
	
	private static Activity _act = null;
	private static String _appID = null;
	private static String _appKey = null;
	/**
	 * Holds the object returned by getInstance; it stays null if any reflective step in init
	 * throws, since that exception is only printed.
	 */
	public static Object purchaseObj = null;
	public static Class purchaseClazz = null;
	public static IAPListener mListener = null;
	/**
	 * Written by pay on the UI thread just before the order is placed, so getOrderID returns the
	 * most recent order id.
	 */
	private static String _orderID = null;
	private static String _url = null;
	private static String _secretKey = null;
	
	
    public static String getOrderID(){
    	return _orderID;
    }
    
    public static Activity getAct(){
    	return _act;
    }
    
    public static String getUrl(){
    	return _url;
    }
    
    public static String getSecretKey(){
    	return _secretKey;
    }

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act,String appID, String appKey, String url,String secretKey) {
		_act = act;
		_appID = appID;
		_appKey = appKey;
		_url = url;
		_secretKey = secretKey;
		mListener = new IAPListener(_act);
		try {
			// the billing SDK is loaded from a bundled dex file and driven by reflection
			purchaseClazz = AssetsUtil.getDexClassLoader("mmbilling2.2.0.dex").loadClass("mm.purchasesdk.Purchase");
			Method method_getInstance = purchaseClazz.getDeclaredMethod("getInstance");
			// The fresh instance is only the target passed to invoke; the object that getInstance
			// returns is what becomes purchaseObj.
			Object obj = purchaseClazz.newInstance();
			purchaseObj = method_getInstance.invoke(obj);
	    	
	    	Method method_setAppInfo = purchaseClazz.getDeclaredMethod("setAppInfo", String.class,String.class);
	    	method_setAppInfo.invoke(purchaseObj, _appID, _appKey);
	    	
	    	// the SDK declares its listener parameters as OnPurchaseListener, which IAPListener implements
	    	Method method_init = purchaseClazz.getDeclaredMethod("init", Context.class,OnPurchaseListener.class);
	    	method_init.invoke(purchaseObj, _act, mListener);
	    } catch (Exception e) {  
			e.printStackTrace();  
		}
	}
	
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			// Expects a reply shaped like
			// {"result":{"orderPlatformId":...,"payData":{"msgOrderCode":...}}}; any missing key
			// raises JSONException, which shows the toast instead of paying.
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			String payCode  = jo.getJSONObject("payData").getString("msgOrderCode");
		    String orderPlatformId ;
			orderPlatformId = jo.getString("orderPlatformId");
			pay(payCode,orderPlatformId);
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow(_act);
			Log.i("chinaModeJSON", "chinaModeJSON");
		}
	}
	
    public static void pay(final String mPaycode,final String orderID){
    	_act.runOnUiThread(new Runnable() { 
            public void run() { 
            	// Setting the id inside the runnable keeps it in step with the order call made on
            	// the same thread.
            	_orderID = orderID;
            	try{
            		Method method_order = purchaseClazz.getDeclaredMethod("order", Context.class, String.class, OnPurchaseListener.class);
                	method_order.invoke(purchaseObj, _act, mPaycode, mListener);
            	}catch (Exception e) {  
            		e.printStackTrace();  
            	}
            }
    	});
    }
}
