package com.talvetra.gamesdk.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvetra.gamesdk.api.MDKMomo;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class MDKWebPayActivity extends Activity {

	public static final String KEY_APP_ID = "key_app_id";
	public static final String KEY_PAY_URL = "key_pay_url";
	public static final String KEY_PRODUCT_ID = "key_product_id";
	public static final String KEY_TRADE_NO = "key_trade_no";

	private Log4Android logger = new Log4Android(this);

	// === ======================================================================== ===
	// === 成员变量定义:
	// === ======================================================================== ===
	private String payUrl = null;
	private String appId = null;
	private String token = null;
	private String productId = null;
	private String tradeNo = null;
	
	
	private RelativeLayout rootLayout = null;
	private WebView webView = null;
	private ProgressBar progressBar = null;
	private LinearLayout bottomBar = null;

	// 控制按钮, 后退/前进/刷新
	private ImageView backButton = null;
	private ImageView forwardButton = null;
	private ImageView refreshButton = null;

	private boolean needClearHistory = true;

	// === ======================================================================== ===
	// === 异步任务部分相关定义:
	// === ======================================================================== ===

	private Timer timer = null;
	private TimerTask timerTask = null;

	// === ======================================================================== ===
	// === 生命周期: Create.
	// === ======================================================================== ===

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置页面全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loadIntentParams();
		if (isFinishing()) {// 参数错误
			return;
		}
		initViews();
		bindNavListeners();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {// 结果页面的延时关闭
			timer.cancel();
		}
		super.onDestroy();
	}

	// === ======================================================================== ===
	// === 数据加载相关方法以及初始化界面:
	// === ======================================================================== ===

	/**
	 * 解析来自调用活动的传参数据
	 */
	private void loadIntentParams() {

		payUrl = getIntent().getStringExtra(KEY_PAY_URL);
		productId  = getIntent().getStringExtra(KEY_PRODUCT_ID);
		appId  = getIntent().getStringExtra(KEY_APP_ID);
		tradeNo = getIntent().getStringExtra(KEY_TRADE_NO);

		if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(payUrl)
				|| StringUtil.isEmpty(productId) ) {// 验证用户传参
			
			Toast.makeText(this, "参数错误", Toast.LENGTH_LONG).show();
			finish();
		}
		token = MDKMomo.defaultMDKMomo().getToken();

		logger.debug("payUrl = " + payUrl + ",Product id = " + productId + ",App id = " + appId
				+ ",mExternalTradeNo=" + tradeNo
				);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		setContentView(ResourceUtil.getIdentifier(MDKWebPayActivity.this, "layout", "mdk_activity_webpay"));

		rootLayout = (RelativeLayout) findViewById(ResourceUtil.getIdentifier(getApplicationContext(), "id", "layout_root"));
		webView = (WebView) findViewById(ResourceUtil.getIdentifier(getApplicationContext(), "id", "webview_pay"));
		bottomBar = (LinearLayout) findViewById(ResourceUtil.getIdentifier(getApplicationContext(), "id", "layout_bottom_bar"));
		progressBar = new ProgressBar(this);

		configureWebView(webView, progressBar);

		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		para.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout progressLayout = new LinearLayout(this);
		progressLayout.setLayoutParams(para);
		progressLayout.addView(progressBar);

		rootLayout.addView(progressLayout);

		findNavViews();

		postPayRequest();
	}

	private void postPayRequest() {
		needClearHistory = true;
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("appid=").append(appId);
		stringBuilder.append("&token=").append(token);
		stringBuilder.append("&productid=").append(productId);
		stringBuilder.append("&app_trade_no=").append(tradeNo);

		String postData = stringBuilder.toString();
		String url = getIntent().getStringExtra(KEY_PAY_URL);// 刷新时也提交到支付地址, 而非最后浏览的页面

		logger.info(url + "  =mPayUrl");
		webView.postUrl(url,  org.apache.http.util.EncodingUtils.getBytes(postData, "base64"));
	}

	private void bindNavListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null && webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null) {
					postPayRequest();
				}
			}
		});
	}

	private void updateNavButtons() {

		if (webView != null) {
			
			if (webView.canGoBack()) {
				backButton.setImageResource(ResourceUtil.getIdentifier(getApplicationContext(), "drawable", "mdk_web_backward"));
			} else {
				backButton.setImageResource(ResourceUtil.getIdentifier(getApplicationContext(), "drawable", "mdk_web_backward_gray"));
			}
			if (webView.canGoForward()) {
				forwardButton.setImageResource(ResourceUtil.getIdentifier(getApplicationContext(), "drawable", "mdk_web_forward"));
			} else {
				forwardButton.setImageResource(ResourceUtil.getIdentifier(getApplicationContext(), "drawable", "mdk_web_forward_gray"));
			}
		}
	}

	private void findNavViews() {

		backButton = (ImageView) findViewById(ResourceUtil.getIdentifier(getApplicationContext(), "id", "navigation_btn_back"));
		forwardButton = (ImageView) findViewById(ResourceUtil.getIdentifier(getApplicationContext(), "id", "navigation_btn_forward"));
		refreshButton = (ImageView) findViewById(ResourceUtil.getIdentifier(getApplicationContext(), "id", "navigation_btn_refresh"));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView, final View loadingView) {

		// 设置 WebView 支持的功能:
		WebSettings settings = webView.getSettings();

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);

		// 设置 用于细化处理 JavaScrpt 的辅助方法：
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		// 设置文件下载监听器, 下载链接交由系统浏览器处理:
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(viewIntent);
			}
		});

		// 设置 网页浏览客户端 (WebViewClient) :
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					// 对应错误码: -2
					// DNS解析失败, 或者网络错误, 或者未连接服务器
					Toast.makeText(MDKWebPayActivity.this, "当前网络不可用，请检查", Toast.LENGTH_LONG).show();
				}
				// 自定义错误页面
				String err404 = "<body><article><h1 style='text-align: center;'>找不到网页</h1><ul style='text-align: left;'><li>可能原因：</li>"
						+ "<li>此网页可能暂时出现故障</li><li>输入的网址不正确</li><li>没有网络信号或数据连接</li></ul></article></body>";
				view.loadUrl("javascript:document.body.innerHTML=\"" + err404 + "\"");
				if (loadingView != null) {
					Toast.makeText(MDKWebPayActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);

				logger.debug( "on page started, url = " + url);

				// 页面加载完成前, 将进度条可见:
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);

				logger.debug("on page finished, url = " + url);
				if (url != null && url.startsWith("http://www.paysite.example/chargecheck?out_trade_no")) {
					// 支付结果页面加载完成, 延时关闭此界面
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer(true);
					timerTask = new TimerTask() {

						@Override
						public void run() {
							// 关闭此界面
							if (MDKWebPayActivity.this != null) {
								MDKWebPayActivity.this.finish();
							}
						}
					};
					timer.schedule(timerTask, 1000);
				}

				if (needClearHistory) {// 清除postUrl 产生的历史记录，则将清除工作放在onPageFinished执行
					MDKWebPayActivity.this.webView.clearHistory();
					needClearHistory = false;
				}

				updateNavButtons();

				// 加载完成后, 将进度条隐藏:
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				
				payUrl = url;// 记录payUrl，用来显示webview时重新加载的

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				logger.debug("override url loading, url = " + url);
				if (url.contains("http://www.paysite.example/chargecheck")) {
					Timer popDialog = new Timer(true);

					TimerTask timerTask = new TimerTask() {

						@Override
						public void run() {
							// 关闭此界面
							if (MDKWebPayActivity.this != null) {
								MDKWebPayActivity.this.finish();
							}
						}
					};
					popDialog.schedule(timerTask, 3000);
				}
				return false;
			}
		});
	}
}
