package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Tencent Weibo SDK's Util: the shared-persistent token store (real
 * SharedPreferences) and the SDK configuration, read from the class-path resource
 * /config/config.properties when the app ships one (none is here, so getConfig is empty).
 */
public class Util {

	private static final String PREFS = "tencent_weibo_sdk";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** The stored value as a number, 0 when missing or not a number. */
	public static long getSharePersistentLong(Context context, String key) {
		Object value = prefs(context).getAll().get(key);
		try {
			return value == null ? 0 : Long.parseLong(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void clearSharePersistent(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static Properties getConfig() {
		Properties config = new Properties();
		InputStream in = Util.class.getResourceAsStream("/config/config.properties");
		if (in != null) {
			try {
				config.load(in);
				in.close();
			} catch (IOException e) {
			}
		}
		return config;
	}
}
