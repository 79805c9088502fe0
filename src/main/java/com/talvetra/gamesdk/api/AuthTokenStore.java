package com.talvetra.gamesdk.api;

import android.content.Context;
import android.content.SharedPreferences;

class AuthTokenStore {
	private static AuthTokenStore instance = null;
	private String appId;
	private String appSecret;
	private String redirectUrl;
	private String authToken;
	private String guestToken;
	private String scheme;
	private Context appContext;
	private SharedPreferences authPrefs;
	private SharedPreferences guestPrefs;

	Log4Android logger;

	AuthTokenStore() {
		this.appId = null;
		this.appSecret = null;
		this.redirectUrl = null;
		this.authToken = null;
		this.guestToken = null;
		this.scheme = null;
		this.appContext = null;
		this.authPrefs = null;
		this.guestPrefs = null;
		this.logger = new Log4Android("MDKAuth");
	}

	static AuthTokenStore getInstance() {
		if (instance == null) {
			instance = new AuthTokenStore();
		}
		return instance;
	}

	void init(String appkey, String redirectUrl, String scheme,
			Context appContext) {
		this.appId = appkey;
		this.redirectUrl = redirectUrl;
		this.scheme = scheme;
		this.appContext = appContext;
		this.authPrefs = appContext.getSharedPreferences("auth_token", 0);
		this.guestPrefs = appContext.getSharedPreferences("guest_token", 0);
		this.authToken = getToken();
		this.guestToken = getGuestToken();
		this.logger.info("----------------------------");
		this.logger.info("this.scheme====" + scheme);
		this.logger.info("----------------------------");
	}

	void saveToken(String token) {
		this.logger.debug("保存普通token");
		this.authToken = token;
		setGuestFlag(false);
		SharedPreferences.Editor editor = this.authPrefs.edit();
		editor.putString("key_token", token);
		editor.commit();
	}

	void saveGuestToken(String guestToken) {
		this.logger.debug("保存游客token");
		this.guestToken = guestToken;
		setGuestFlag(true);
		SharedPreferences.Editor editor = this.guestPrefs.edit();
		editor.putString("key_guest_token", guestToken);
		editor.commit();
	}

	String getToken() {
		if (this.authToken != null) {
			return this.authToken;
		}
		return this.authPrefs.getString("key_token", "");
	}

	String getGuestToken() {
		if (this.guestToken != null) {
			return this.guestToken;
		}
		return this.guestPrefs.getString("key_guest_token", "");
	}

	void clearToken() {
		this.authToken = null;
		SharedPreferences.Editor editor = this.authPrefs.edit();
		editor.remove("key_token");
		editor.commit();
	}

	void clearGuestToken() {
		this.guestToken = null;
		SharedPreferences.Editor editor = this.guestPrefs.edit();
		editor.remove("key_guest_token");
		editor.commit();
	}

	boolean hasToken() {
		return !StringUtils.isEmpty(getToken());
	}

	boolean hasGuestToken() {
		this.logger.debug((StringUtils.isEmpty(getGuestToken()) ? "empty" : "set")
				+ " getGuestToken()");
		return !StringUtils.isEmpty(getGuestToken());
	}

	String getAppId() {
		return this.appId;
	}

	String getAppSecret() {
		return this.appSecret;
	}

	void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	String getRedirectUrl() {
		return this.redirectUrl;
	}

	String getScheme() {
		return this.scheme;
	}

	void setGuestFlag(boolean guest) {
		this.logger.debug("设置游客标记为：" + guest);
		SharedPreferences.Editor editor = this.guestPrefs.edit();
		editor.putBoolean("guest", guest);
		editor.commit();
	}

	void setAuthing(boolean authing) {
		SharedPreferences.Editor editor = this.guestPrefs.edit();
		editor.putBoolean("authing", authing);
		editor.commit();
	}

	boolean isGuest() {
		return this.guestPrefs.getBoolean("guest", false);
	}

	boolean isAuthing() {
		return this.guestPrefs.getBoolean("authing", false);
	}
}
