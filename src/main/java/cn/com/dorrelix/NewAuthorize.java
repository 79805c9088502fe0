package cn.com.dorrelix;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * Tencent weibo OAuth2 page (implicit grant) for the APP_KEY and REDIRECT_URI extras. When the
 * page redirects to REDIRECT_URI, the token it carries after '#' and the user's nick are stored
 * where CTXWeibo reads them, the data is relayed through CTXMgr, and the page closes; a redirect
 * without a token closes it with nothing relayed.
 */
public class NewAuthorize extends Activity {
	static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize?response_type=token&client_id=";
	String appKey;
	String redirectUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appKey = getIntent().getStringExtra("APP_KEY");
		redirectUri = getIntent().getStringExtra("REDIRECT_URI");

		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (redirectUri != null && url.startsWith(redirectUri)) {
					onRedirect(url);
					return true;
				}
				return false;
			}
		});
		setContentView(web);
		web.loadUrl(AUTHORIZE_URL + Uri.encode(appKey) + "&redirect_uri=" + Uri.encode(redirectUri));
	}

	/**
	 * The data is access_token, expires_in (seconds), openid, openkey, name and nick.
	 */
	void onRedirect(String url) {
		String data = url.substring(url.indexOf('#') + 1);
		Uri values = new Uri.Builder().encodedQuery(data).build();
		String token = values.getQueryParameter("access_token");
		String expires = values.getQueryParameter("expires_in");
		if (token != null && token.length() > 0 && expires != null && expires.matches("\\d+")) {
			Util.saveSharePersistent(this, "ACCESS_TOKEN", token);
			Util.saveSharePersistent(this, "EXPIRES_IN", expires);
			Util.saveSharePersistent(this, "EXPIRES_IN_DETAIL_TIME",
					String.valueOf(System.currentTimeMillis() + Long.parseLong(expires) * 1000));
			Util.saveSharePersistent(this, "OPEN_ID", values.getQueryParameter("openid"));
			Util.saveSharePersistent(this, "OPEN_KEY", values.getQueryParameter("openkey"));
			Util.saveSharePersistent(this, "NAME", values.getQueryParameter("name"));
			Util.saveSharePersistent(this, "NICK", values.getQueryParameter("nick"));
			Util.saveSharePersistent(this, "CLIENT_ID", appKey);
			Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));
			// the user as the page named them, where CTXWeibo reads the user info
			CTXUser user = new CTXUser();
			user.data = new CTXUser.Data();
			user.data.nick = values.getQueryParameter("nick");
			Util.saveSharePersistent(this, "USERINFO", new Gson().toJson(user));
			CTXMgr.getins().onUp(data);
		}
		finish();
	}
}
