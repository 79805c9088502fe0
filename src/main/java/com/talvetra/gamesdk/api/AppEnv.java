package com.talvetra.gamesdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * application environment config
 */
class AppEnv {
	private static AppEnv instance = null;
	private Context context = null;

	private AppEnv() {

	}

	static AppEnv getInstance() {
		if (instance == null) {
			instance = new AppEnv();
		}

		return instance;
	}

	void setContext(Context context) {
		this.context = context;
	}

	Context getContext() {
		return context;
	}

	/**
	 * get shared preferences
	 */
	SharedPreferences getPrefs(String name, int mode) {
		return context != null ? context.getSharedPreferences(name, mode)
				: null;
	}

	/**
	 * judge whether has connected network
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * get device info json string
	 */
	String getDeviceInfoJson() {
		DeviceIdProvider deviceIdUtils = new DeviceIdProvider(context);
		JSONObject json = new JSONObject();
		try {
			json.put("sversion", 154);
			json.put("gversion", getAppVersionCode());
			json.put("client", "android");
			json.put("rom", Build.VERSION.SDK_INT);
			json.put("market", getMarketName());
			json.put("uid", deviceIdUtils.getSpDeviceId());
			json.put("kid", deviceIdUtils.getFileDeviceId());

			if (MDKMomo.defaultMDKMomo().getGameServer() != null) {
				String str = MDKMomo.defaultMDKMomo().getGameServer()
						.gameServer();
				if (str != null) {
					json.put("gameserver", str);
				} else {
					json.put("gameserver", "");
				}
			} else {
				json.put("gameserver", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	int getMomoVersionCode() {
		int code = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo("com.talvetra.momo", 0);
			code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return code;
	}

	int getAppVersionCode() {
		int code = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return code;
	}

	String getAppVersionName() {
		String name = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			name = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return name;
	}

	String getMarketName() {
		String str = "";
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			str = ai.metaData.getString("market");
			if (str == null) {
				str = "";
			}
		} catch (Exception e) {
			// 无market定义
		}
		return str;
	}

	public static boolean isWifi() {
		return "wifi".equals(getNetworkType());
	}

	public static String getNetworkType() {
		ConnectivityManager connManager = (ConnectivityManager) getInstance()
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "mobile";
			}
		}
		return null;
	}
}
