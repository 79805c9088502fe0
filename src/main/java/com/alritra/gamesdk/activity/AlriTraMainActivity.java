package com.alritra.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.view.BBS.BBSContainer;
import com.alritra.gamesdk.view.FriendManageView;
import com.alritra.gamesdk.view.LoginContainer;
import com.alritra.gamesdk.view.PasswordModView;
import com.alritra.gamesdk.view.PasswordSetView;
import com.alritra.gamesdk.view.PayCardView;
import com.alritra.gamesdk.view.PayView;
import com.alritra.gamesdk.view.RegisterContainer;
import com.alritra.gamesdk.view.RegisterPhoneView;
import com.alritra.jscall.SDKOnJSCall;
import com.alritra.jscall.SDKWebChromeClient;

import org.json.JSONObject;

public class AlriTraMainActivity extends AlriTraActivity {

    private WebView web;
    private Bundle bundle;

    private CloseBroadcastReceiver closeReceiver;
    private AlriTraUpgrade alriTraUpgrade;
    View view = null;
    FrameLayout container = null;
    public static String _payPlatform = "";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        container = new FrameLayout(this);
        setContentView(container);

        AlriTra.setCurrentAct(AlriTraMainActivity.this);

        Intent intent = getIntent();
        String action = intent.getAction();
        Log.e("AlriTra", "接收的action = " + action);
        if ("com.alritra.login".equals(action)) {
            view = new LoginContainer(AlriTraMainActivity.this);
            container.addView(view);
            AlriTraLogin.init(AlriTraMainActivity.this);
        } else if ("com.alritra.guestUpgrade".equals(action)) {
            view = new RegisterContainer(AlriTraMainActivity.this);
            container.addView(view);
            alriTraUpgrade = new AlriTraUpgrade(AlriTraMainActivity.this);
        } else if ("com.alritra.editGuestPassword".equals(action)) {
            view = new PasswordSetView(AlriTraMainActivity.this);
            container.addView(view);
        } else if ("com.alritra.editUserPassword".equals(action)) {
            view = new PasswordModView(AlriTraMainActivity.this);
            container.addView(view);
        } else if ("com.alritra.cardPay".equals(action)) {
            bundle = getIntent().getExtras();
            AlriTraPay tPay = new AlriTraPay();
            tPay.init(bundle);
            int configPos = bundle.getInt("configPos");
            view = new PayCardView(AlriTraMainActivity.this, tPay,
                    configPos);
            container.addView(view);
            // 注册广播
            registerCloseReceiver();
        } else if ("com.alritra.pay".equals(action)) {
            // 注册广播
            registerCloseReceiver();
            bundle = getIntent().getExtras();
            AlriTraPay tPay = new AlriTraPay();
            tPay.init(bundle);
            _payPlatform = bundle.getString("payPlatform");
            boolean isAddLoad = false;

            if (_payPlatform.equals("yee")
                    || _payPlatform.equals("shediao")) {
                isAddLoad = true;
            }
            view = new PayView(AlriTraMainActivity.this, isAddLoad, tPay);
            container.addView(view);

            AlriTra.payAct = AlriTraMainActivity.this;
        } else if ("com.alritra.BBS".equals(action)) {
            view = new BBSContainer(AlriTraMainActivity.this);
            container.addView(view);
        } else if ("com.alritra.friend.invite".equals(action)) {
            view = new FriendManageView(AlriTraMainActivity.this);
            container.addView(view);
        } else if ("com.alritra.unionPay".equals(action)) {
            String openUrl = intent.getExtras().getString("openUrl");
            view = new WebView(this);
            web = (WebView) view;
            final WebSettings settings = web.getSettings();
            web.setWebViewClient(new WebViewClient());
            web.setWebViewClient(new TYWebViewClient());
            settings.setJavaScriptEnabled(true);
            web.addJavascriptInterface(new YeeJavaScriptInterface(),
                    "_javascript_4_java_");
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setLoadWithOverviewMode(true);
            web.setWebChromeClient(new SDKWebChromeClient(AlriTra
                    .getAct()));
            web.loadUrl(openUrl);
            container.addView(view);
        } else if ("com.alritra.forgetPassword".equals(action)) {
            view = new RegisterPhoneView(AlriTraMainActivity.this, true);
            container.addView(view);
        } else {
            // 默认进入主页面
            view = new LoginContainer(AlriTraMainActivity.this);
            container.addView(view);
            AlriTraLogin.init(AlriTraMainActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alriTraUpgrade != null) {
            alriTraUpgrade.unregisterReceiver();
        } else if (view instanceof BBSContainer) {
            BBSContainer v = (BBSContainer) view;
            if (v.webview != null) {
                v.webview.removeAllViews();
                v.webview.destroy();
            }
        }

        // 取消广播
        unregisterCloseReceiver();
        if (container != null) {
            container.removeView(view);
        }

    }

	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter();
		closeReceiver = new CloseBroadcastReceiver();
		filter.addAction("com.alritra.game.close");
		registerReceiver(closeReceiver, filter);
	}

    private class CloseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    class YeeJavaScriptInterface {

        SDKOnJSCall call = new SDKOnJSCall() {

            @Override
            public void OnJSCmd(String jsonStr) {
                Http.logd("yee json js cmd : " + jsonStr);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    JSONObject cmd = json.optJSONObject("cmd");
                    if (cmd != null) {
                        String action = cmd.optString("action");
                        if (action != null && "CloseWindow".equals(action)) {
                            finish();
                            if (AlriTra.payAct != null) {
                                AlriTra.payAct.finish();
                                System.out.println("---------------------------------yee finish");
                            } else {
                                System.out.println("---------------------------------yee is null");
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        @JavascriptInterface
        public void exec(String cmd) {
            Log.d(TAG, ">>receive js cmd " + cmd);
            if (call != null) {
                call.OnJSCmd(cmd);
            } else {
                Log.d(TAG, "no call to process cmd");
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (AlriTra.isOpenFloatCrossWnd) {
            AlriTra.OpenFloatCrossWnd();
        }

    }

    private class TYWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            web.setVisibility(View.VISIBLE);
        }

    }

}
