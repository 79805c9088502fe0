/*
 * Connects the Matrix login pages to AlriTra accounts. init stores the activity and listener,
 * reads the Qihoo_isBgTransparent setting, and builds mLoginCallback, which receives the result of
 * each login and account-switch page. When a response holds an authorization code, the code is
 * prefixed and passed to AlriTra.snsLogin. Any unusable response falls back to AlriTra.login.
 * login and switchLogin differ only in the function code that getLoginIntent places in the intent,
 * and both need init to have run first.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.stat.QHStatDo;
import com.alritra.gamecenter.android.LoginConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKValid;

import org.json.JSONException;
import org.json.JSONObject;

public class Qihoo {
    private static Activity _act = null;
    /**
     * The shown code never changes this, so the login page always gets screen_orientation true.
     */
    private static  boolean isLandScape = true;
    private static  boolean isBgTransparent = false;
    private static String TAG = "thirdSDK";
    private static AlriTra.LoginListener _listener = null;
    /**
     * This stays null until init runs. Matrix.invokeActivity receives whatever it holds at the
     * time of the call.
     */
    public static IDispatcherCallback mLoginCallback = null;
    protected static final String RESPONSE_TYPE_CODE = "code";

    public Qihoo() {
    }
    
    public static boolean isRealSDK() {
		return true;
	}
    
    public static void init(Activity act, AlriTra.LoginListener listener)
    {
    	_act = act;
    	_listener = listener;
        
        // Only the exact strings "true" or "TRUE" turn on transparency. "True" or a missing value
        // leave it false. Once it is true, a later init does not reset it.
        if (!(ThirdSDKConfig.getStringData("Qihoo_isBgTransparent") == null))
        {
            if (ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("true") ||
            		ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("TRUE"))
            {
                isBgTransparent=true;
            }
        }
        
        mLoginCallback = new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				// With no listener, the response is logged and dropped, and no login is started.
				if(_listener == null)
				{
					Log.e(TAG, "_listener is null");
				}
				else
				{
					// Empty, invalid or literal "null" data falls back to AlriTra.login.
					if (!SDKValid.IsValidString(data) || data.equals("null")) {
			    		Log.d(TAG, "Not valid response, change 2 alritra login....");
			    		AlriTra.login(_listener);
			    	} else {
			            Log.d(TAG, "mLoginCallback, data is " + data);
			            
			            // This returns null when errno is non-zero or parsing fails; that also falls
			            // back to AlriTra.login.
			            String authorizationCode = Qihoo.parseAuthorizationCode(data);
			            if (authorizationCode == null) {
			            	AlriTra.login(_listener);
			            	return;
			            }
			            // Example: the code abc123 becomes 360:abc123, which is the SNS id sent to
			            // AlriTra.snsLogin.
			            authorizationCode = "360:" + authorizationCode; //添加360前缀
						AlriTra.snsLogin(authorizationCode, _listener);
						// Login mode 4 is saved only after snsLogin has been started; then the
						// listener is told through onBack.
						LoginConfig config = new LoginConfig();
						config.setMode(4);
						config.save();
						_listener.onBack();
			    	}
				}	
			}   	
        };
	}
    
	/**
	 * Returns data.code only when the JSON parses and errno is 0. A missing errno, data or code
	 * field throws JSONException, which is printed, and the method then returns null.
	 */
	private  static String parseAuthorizationCode(String data) {
		String authorizationCode = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				int errCode = json.getInt("errno");
				if (errCode == 0) {
					JSONObject content = json.getJSONObject("data");
					if (content != null) {
						authorizationCode = content.getString(RESPONSE_TYPE_CODE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return authorizationCode;
	}
	
	
	/**
	 * _act must already be set by init, or this throws NullPointerException. The 360 login page
	 * answers an authorization code to mLoginCallback.
	 */
	public static void login() {
		// The launch is posted to the UI thread, so callers need not be on it.
		_act.runOnUiThread(new Runnable() {
		public void run() {	
			Matrix.invokeActivity(_act, getLoginIntent(1), mLoginCallback);
			}
		});
	}

	public static void switchLogin() {
		_act.runOnUiThread(new Runnable() {
			public void run() {
				Matrix.invokeActivity(_act, getLoginIntent(14), mLoginCallback);
			}
		});
	}

	/**
	 * The login (function code 1) or account switch (14) page, asked for an authorization code.
	 */
	private static Intent getLoginIntent(int functionCode) {
		Intent intent = new Intent(_act, ContainerActivity.class);
		// isLandScape and isBgTransparent are read each time an intent is built, so a later init
		// affects the next login page.
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("function_code", functionCode);
		intent.putExtra("login_bg_transparent", isBgTransparent);
		intent.putExtra("response_type", RESPONSE_TYPE_CODE);
		return intent;
	}
	
	public static void exitGame(){
    	// Reports the app exit to QHStatDo. It reads neither _act nor any other field set by init.
    	QHStatDo.OnExit();
    }
}
