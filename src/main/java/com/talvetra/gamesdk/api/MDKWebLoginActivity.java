/*
 * Runs the web login flow: it picks a portrait or landscape login page, POSTs the redirect url,
 * app id, a per-process sign and the client type to it, and hosts the result in a WebView. Page
 * navigation is watched for a url that starts with the stored redirect url and carries a non-empty
 * "code" query parameter. That code, together with the same sign, is exchanged for an access token
 * in LoginCodeTask. The token goes back to the caller as the "token" extra with RESULT_OK.
 * JavaScript alert, confirm and prompt dialogs are shown as native dialogs that ignore the back
 * key.
 */
package com.talvetra.gamesdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvetra.gamesdk.exception.MDKException;

import org.apache.http.util.EncodingUtils;

import java.security.SecureRandom;

/**
 * 开发者无需关注此类.
 */
public class MDKWebLoginActivity extends Activity {

	/** 保存登录的sign值 */
	private static String sessionSign = null;
	
	/**
	 * Static, so whichever orientation was chosen last by chooseLoginUrl stays in place for every
	 * instance.
	 */
	private static String loginUrl = "https://login.example/register/?action=loginPage";
	
	private Log4Android log = new Log4Android(this);

	private RelativeLayout rootLayout = null;

	private WebView webView = null;

	private ProgressBar progressBar = null;

	/** The bridge object for communicating with aobj from java script. */
	private JsBridge jsBridge = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before buildLayout, because buildLayout posts to loginUrl right away.
		chooseLoginUrl();
		buildLayout();
		
	}

	/**
	 * 判断登录所用页面的url
	 */
	private void chooseLoginUrl(){
		if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
			log.debug("横版....");
			loginUrl = "https://login.example/register/?action=loginHorizontalPage";
		}else{
			log.debug("竖版....");
			loginUrl = "https://login.example/register/?action=loginPage";
		}
	}

	private void buildLayout() {
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(relLayoutParams);
		// create content body
		webView = new WebView(this);
		progressBar = new ProgressBar(this);
		configureWebView(webView, progressBar);

		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		rootLayout.addView(webView, webParams);

		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(progressParams);
		layout.addView(progressBar);

		rootLayout.addView(layout);

		// Registered before the first POST, so the page it loads already sees the object under the
		// name "aobj".
		webView.addJavascriptInterface(
				jsBridge = new JsBridge(this, webView), "aobj");

		postLoginPage(); // 请求登录地址

		setContentView(rootLayout);
	}

	private void postLoginPage(){
		// The fields are joined as a form body without escaping. The sign is the same value that
		// fetchToken later sends with the code.
		String postData = "redirect_uri=" + AuthTokenStore.getInstance().getRedirectUrl() + "&appid=" + AuthTokenStore.getInstance().getAppId() + "&sign=" + getSign() + "&client=android";
		log.debug(postData);

		webView.postUrl(loginUrl, EncodingUtils.getBytes(postData, "base64"));
	}
	
	/**
	 * Made once per process and then reused. Masking with Long.MAX_VALUE clears the sign bit, so
	 * the text is a non-negative decimal; for example -5 & Long.MAX_VALUE gives
	 * 9223372036854775803.
	 */
	private String getSign(){
		
		if( sessionSign == null ){
			sessionSign = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
		}
		
		return sessionSign;
	}

	private void configureWebView(WebView webView, final View loadingView) {
		WebSettings webSettings = webView.getSettings();

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		// 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		//自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 注册javascript对话框
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The alert is shown without blocking: result.confirm() below lets the page script
				// continue before the user taps OK.
				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				builder.setTitle("提示").setMessage(message)
						.setPositiveButton("确定", null);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// 禁止响应按back键的事件
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
				});
				// Together with the key listener, this means only the positive button closes the
				// alert.
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				// Confirm resolves the JavaScript call with true, the neutral button or a cancel
				// resolves it with false, and the back key is swallowed so it cannot close the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				builder.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.cancel();
									}
								});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// 禁止响应按back键的事件
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}

			// Confirm returns the edited text, which starts as defaultValue; cancel, or a tap
			// outside the dialog, returns no value. Only the back key is swallowed.
			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue,
					final JsPromptResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				builder.setTitle("提示").setMessage(message);
				final EditText et = new EditText(view.getContext());
				et.setSingleLine();
				et.setText(defaultValue);
				builder.setView(et)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm(et.getText().toString());
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.cancel();
									}
								});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// 禁止响应按back键的事件
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}
		});

		// 处理下载事件
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the WebView; the url is handed to whatever activity
				// can view it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failed DNS lookup gets the "network unavailable" toast; every other error code
				// gets the generic retry toast.
				if (errorCode == ERROR_HOST_LOOKUP) {
					Toast.makeText(MDKWebLoginActivity.this, "当前网络不可用，请检查",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MDKWebLoginActivity.this, "网络请求失败，请稍后重试",
							Toast.LENGTH_LONG).show();
				}
				// Only single quotes are used inside this HTML, so it fits within the
				// double-quoted JavaScript string built below.
				String data = "<body><article><h1 style='text-align: center;'>找不到网页</h1><ul style='text-align: left;'><li>可能原因：</li><li>此网页可能暂时出现故障</li><li>输入的网址不正确</li><li>没有网络信号或数据连接</li></ul></article></body>";
				view.loadUrl("javascript:document.body.innerHTML=\""+data+"\"");
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				log.debug("on page started, url = " + url);
				// Sets the activity title from the page's action parameter before the spinner is
				// shown.
				updateTitle(url);
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}

				if (url != null && url.startsWith(AuthTokenStore.getInstance().getRedirectUrl())) {
					Uri uri = Uri.parse(url);
					String code = uri.getQueryParameter("code");
					if (code != null && code.length() > 0) {
						startLogin(code);
						MDKWebLoginActivity.this.webView.stopLoading();
						return;
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				log.debug("on page finished, url = " + url);
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				log.debug("override url loading, url = " + url);
				// Returning true keeps the WebView from loading the redirect url once a code is
				// found. A redirect url without a code, or any other url, loads normally.
				if (url != null && url.startsWith(AuthTokenStore.getInstance().getRedirectUrl())) {
					Uri uri = Uri.parse(url);
					String code = uri.getQueryParameter("code");
					if (code != null && code.length() > 0) {
						startLogin(code);
						return true;
					}
				}
				return false;
			}
		});
	}

	private void updateTitle(String url) {
		if (url == null) {
			return;
		}

		Uri uri = Uri.parse(url);
		// The action name picks the title; for example "?action=getPwdHorizontal" sets the title
		// to 找回密码. An unknown action, or no action, leaves the title as it is.
		String action = uri.getQueryParameter("action");
		if (action != null) {
			if (action.equalsIgnoreCase("loginPage") || action.equalsIgnoreCase("loginHorizontalPage")) {
				setTitle("登录");
			} else if (action.equalsIgnoreCase("registerPage") || action.equalsIgnoreCase("registerHorizontal")) {
				setTitle("注册");
			} else if (action.equalsIgnoreCase("getPwd") || action.equalsIgnoreCase("getPwdHorizontal")) {
				setTitle("找回密码");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and leaves the activity only when there is
		// no page to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void startLogin(String code) {
		new LoginCodeTask(this, code).execute();
	}

	/**
	 * A BaseTask that exchanges the login code for a token. Its hooks show the progress bar before
	 * the work and hide it afterwards, and on success the token is handed to returnToken.
	 */
	private class LoginCodeTask extends BaseTask {
		String code = null;

		public LoginCodeTask(Context context, String code) {
			super(context);
			this.code = code;
		}

		@Override
		protected void onBeforeRun() {
			super.onBeforeRun();
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onAfterRun() {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			super.onAfterRun();
		}

		@Override
		protected String doWork(Object... params) throws Exception {
			return fetchToken(params);
		}

		@Override
		protected void onSuccess(Object result) {
			returnToken((String) result);
		}

		protected String fetchToken(Object... params) throws MDKException {
			MDKMomo defMDKMomo = MDKMomo.defaultMDKMomo();
			// Sends the same session sign that was posted with the login page, so the code and the
			// sign belong to the same login attempt.
			return defMDKMomo.fetchAccessToken(code, getSign());
		}
		
		protected void returnToken(String token) {
			// Once onDestroy has run, no result is set and finish is not called for a token that
			// arrives late.
			if (!destroyed) {
				Intent intent = new Intent();
				intent.putExtra("token", token);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Set only in onDestroy and read by returnToken.
	 */
	boolean destroyed = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * Holds the activity and web view it was created with; the instance is exposed to page scripts
	 * as "aobj".
	 */
	private class JsBridge {
		private Context context = null;

		private WebView webView = null;

		JsBridge(Activity activity, WebView webView) {
			this.context = activity;
			this.webView = webView;
		}
	}
}
