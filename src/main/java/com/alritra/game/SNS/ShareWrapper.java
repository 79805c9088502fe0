/*
 * Routes share requests from native code to a momo or weixin handler, chosen on the UI thread by
 * the JSON "share" field. When the default channel contains momo, Init also registers the momo
 * handler as the Momo SDK's observer.
 */
package com.alritra.game.SNS;

import android.util.Log;

import com.alritra.game.main.CWndBridge;
import com.alritra.gamecenter.android.third.Momo;
import com.alritra.res.CGetString;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWrapper {

	static final String TAG = ShareWrapper.class.getSimpleName();
	private static ShareWrapper ins = null;
	/**
	 * One handler per share type, created with the singleton and reused for every request.
	 */
	CMomoShare momo = new CMomoShare();
	CWeixinShare weixin = new CWeixinShare();
	
	public static ShareWrapper getInstance() {
		if (ins == null) {
			ins = new ShareWrapper();
		}
		return ins;
	} 
	
	private ShareWrapper() {
		
	}

	public native void javaOnNative(String strMsg);

	/// 初始化
	public void Init() {
		if (CGetString.Get("client_default").contains("momo")) {
			Log.d(TAG, "set momo share observer");
			Momo.ob = momo;
		}
	}
	
	/**
	 * Unknown share types and malformed JSON are only logged.
	 */
	public void share(final String strShare) {
	    CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {    	
	    	@Override
			public void run() {
	    		try {
					JSONObject jsonObj = new JSONObject(strShare);
					String strCmd = jsonObj.getString("share");
					if (strCmd.equals("momo")) {
						
						momo.Process(jsonObj);
					} else if (strCmd.equals("weixin")) {
						weixin.Process(jsonObj);
					} else {
						Log.e(TAG, "WRONG share type!!!!!! Please CHECK!!!!!!!");
					}
	    		} catch (JSONException e) {
					Log.e(TAG, "WRONG share cmd.....");
					e.printStackTrace();
				}
	    		
			}
		});

	}
	
	public native void nativeOnCall(String strCmd);

}
