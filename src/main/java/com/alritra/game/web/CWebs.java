package com.alritra.game.web;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alritra.game.main.CWndBridge;
import com.alritra.log.Log;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CWebs {
	static CWebs ins;
	static String TAG = CWebs.class.getSimpleName();
	IWebCall webCall = null;
	
	Map<String, WebView> webs;
	// webviews with chrome client
	Map<WebView,MyWebChromeClient> chromeCLients;
	Map<WebView,OnJSCall> calls;
	
	public static CWebs getIns() {
		if (null == ins) { 
			ins = new CWebs();
		}
		return ins;
	}
	
	public CWebs() {
		webs = new HashMap<String, WebView>();
		chromeCLients = new HashMap<WebView,MyWebChromeClient>();
        calls = new HashMap<WebView,OnJSCall>();
	}
	
	public void SetCall(IWebCall call) {
		webCall = call;
	}
	
	public String getWebView(WebView s) {
		for (Map.Entry<String,WebView> entry : webs.entrySet()) {
			Object key = entry.getKey();
			Object val  = entry.getValue();
			if (s == val) {
				return key.toString();
			}
		}
		return "";
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public WebView getWebView(final String id) {
		WebView room = webs.get(id);
		if (null == room) {
			room = new WebView(CWndBridge.getins().getMainActivity());
			webs.put(id, room);
			MyWebViewClient mWebViewClient = new MyWebViewClient(CWndBridge.getins().getMainActivity(), new OnWebLoadCall() {
				
				@Override
				public void OnFinish() {
					Log.d(TAG, "roomlist url load done...");
				}
			});
			room.setWebViewClient(mWebViewClient);      
			OnJSCall call = new OnJSCall() {
				
				@Override
				public void OnJSCmd(String jscmd) {
					Log.d(TAG, "receive js command " + jscmd);
					webCall.onJS(getID(), jscmd);
				}
			};
			call.setID(id);
			calls.put(room, call);
			room.setBackgroundColor(Color.TRANSPARENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				room.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			room.setFocusable(true);
			room.getSettings().setJavaScriptEnabled(true);// 可用JS  
			room.getSettings().setPluginState(WebSettings.PluginState.ON);
			room.setBackgroundColor(Color.TRANSPARENT);
			room.addJavascriptInterface(new JavaScriptInterface(call), "_javascript_4_java_");  
	        
			MyWebChromeClient chromeClient = new MyWebChromeClient(CWndBridge.getins().getMainActivity());
			chromeClient.SetWebID(id);
			room.setWebChromeClient(chromeClient);
			chromeCLients.put(room, chromeClient);
			room.setOnTouchListener(new View.OnTouchListener() {  
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {  
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							if (!v.hasFocus()) {  
								v.requestFocus();  
							}
							break;
					}  
	                return false;  
	            }
	        });
		} else {
			MyWebChromeClient cClient = chromeCLients.get(room);
			if (null != cClient) {
				cClient.SetWebID(id);
			}
			OnJSCall call = calls.get(room);
			if (null != call) {
				call.setID(id);
			}
		}
		return room;
	}
}
