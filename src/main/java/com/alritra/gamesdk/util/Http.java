package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的 HTTP 请求：表单 POST / GET，带文件时用 multipart 上传
 */
public class Http {

	private static final String TAG = "AlriTraHttp";
	// 为 true 时 Util.asyncRequest 不把 404 报给监听
	public static boolean isLogin = false;

	public static String encodeUrl(Bundle parameters) {
		StringBuilder sb = new StringBuilder();
		if (parameters == null)
			return "";
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (value == null)
				continue;
			if (sb.length() > 0)
				sb.append("&");
			sb.append(Uri.encode(key)).append("=").append(Uri.encode(value.toString()));
		}
		return sb.toString();
	}

	/**
	 * 原 SDK 在这里用 native 库给参数加密签名，算法不在本工程内：参数原样发送
	 */
	public static void createUrlEncryptCode(Bundle parameters) {
		logd(TAG, "params sent as they are: " + parameters);
	}

	public static String openUrl(String url, String method, Bundle params,
			String file) throws FileNotFoundException, MalformedURLException,
			IOException {
		if (method.equals("GET")) {
			url = url + "?" + encodeUrl(params);
		}
		logd(TAG, method + " URL: " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (!method.equals("GET")) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream os;
			if (TextUtils.isEmpty(file)) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				os = conn.getOutputStream();
				os.write(encodeUrl(params).getBytes("UTF-8"));
			} else {
				String boundary = "AlriTraBoundary" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				os = conn.getOutputStream();
				StringBuilder sb = new StringBuilder();
				for (String key : params.keySet()) {
					if (params.get(key) != null)
						sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
								.append(key).append("\"\r\n\r\n").append(params.get(key)).append("\r\n");
				}
				sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
						.append(new File(file).getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				os.write(sb.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				copy(in, os);
				os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			os.close();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(conn.getInputStream(), out);
		conn.disconnect();
		String response = out.toString("UTF-8");
		logd(TAG, "response: " + response);
		return response;
	}

	// sdk.api.gamex.mobile.youku.com 的请求，与 openUrl 相同的表单请求
	public static String opennewUrl(String url, String method, Bundle params,
			String file) throws FileNotFoundException, MalformedURLException,
			IOException {
		return openUrl(url, method, params, file);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
	}

	public static JSONObject parseJson(String response) throws JSONException {
		return new JSONObject(response);
	}

	// 本机 IMEI，取不到时为 ""
	public static String getLocalDeviceId(Activity act) {
		try {
			TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			logd(TAG, "no device id: " + e);
			return "";
		}
	}

	// 原 SDK 由 native 库加密，算法不在本工程内：原样返回
	public static String getEncryptDeviceId(Activity act) {
		return getLocalDeviceId(act);
	}

	// 原 SDK 由 native 库加密，算法不在本工程内：原样返回
	public static String getEncryptAndroidId(Activity act) {
		return Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void logd(String msg) {
		logd(TAG, msg);
	}

	public static void logd(String tag, String msg) {
		SDKLog.d(tag, msg);
	}
}
