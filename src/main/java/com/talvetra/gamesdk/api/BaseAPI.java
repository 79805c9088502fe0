package com.talvetra.gamesdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAPI {
	protected Log4Android log = new Log4Android(this);
	protected static final String HOST = "https://game-api.sdk-host.example";
	protected static final String GAMEAPIURL = "https://game-api.sdk-host.example/game";
	protected static final String ImageHost = "http://img.sdk-host.example";

	protected String doPost(String urlString, Map<String, String> formData)
			throws MDKException {
		return doPost(urlString, formData, null, null);
	}

	protected String doPost(String urlString, Map<String, String> formData,
			FormFile[] files, Map<String, String> headers) throws MDKException {
		byte[] resultBytes;
		try {
			// The query string carries the token, so it is left out of the log
			String logUrl = (urlString != null && urlString.indexOf('?') >= 0)
					? urlString.substring(0, urlString.indexOf('?')) : urlString;
			this.log.info("urlString: " + logUrl + " "
					+ formData);
			resultBytes = HttpClient.post(urlString, formData, files, headers);
		} catch (InterruptedIOException e) {
			throw new MDKException(MDKError.CLIENT_TIMEOUT, MDKError.EMSG_REQUEST_TIMEOUT, e);
		} catch (SSLException e) {
			this.log.info("SSLException e is instance of "
					+ e.getClass() + ", message = " + e.getMessage());
			throw new MDKException(MDKError.CLIENT_SSL, MDKError.EMSG_SSL, e);
		} catch (MDKException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MDKException(e);
		}
		String result = new String(resultBytes);
		this.log.info("[urlString] Result : " + result);
		parseError(result);
		return result;
	}

	protected String doPostWithToken(String urlString,
			Map<String, String> formData) throws MDKException {
		return doPostWithToken(urlString, formData, null);
	}

	protected String doPostWithToken(String urlString,
			Map<String, String> formData, FormFile[] files) throws MDKException {
		// Choose the guest or regular token depending on the current auth state
		if (AuthTokenStore.getInstance().isAuthing()) {
			urlString = UrlUtils.appendParam(urlString, "token", AuthTokenStore
					.getInstance().getGuestToken());

			this.log.debug("游客正在授权......");
			AuthTokenStore.getInstance().setAuthing(false);
		} else if (AuthTokenStore.getInstance().isGuest()) {

			this.log.debug("游客token");
			checkGuestAuthToken();
			urlString = UrlUtils.appendParam(urlString, "token", AuthTokenStore
					.getInstance().getGuestToken());
		}else if (MessageFetcher.getInstance().isFetching()) {
			checkAuthTokenPush();
			urlString = UrlUtils.appendParam(urlString, "token", AuthTokenStore
					.getInstance().getToken());
		} else {
			this.log.debug("普通token");
			checkAuthToken();
			urlString = UrlUtils.appendParam(urlString, "token", AuthTokenStore
					.getInstance().getToken());
		}
		urlString = UrlUtils.appendParam(urlString, "appid", AuthTokenStore
				.getInstance().getAppId());
		if (formData != null) {
			formData.put("ua", AppEnv.getInstance().getDeviceInfoJson());
			return doPost(urlString, formData, files);
		}
		Map<String, String> param = new HashMap<>();
		param.put("ua", AppEnv.getInstance().getDeviceInfoJson());
		return doPost(urlString, param, files);
	}

	protected String doPost(String urlString, Map<String, String> formData,
			FormFile[] files) throws MDKException {
		return doPost(urlString, formData, files, null);
	}

	protected String doGet(String urlString, Map<String, String> params)
			throws MDKException {
		return doGet(urlString, params, null);
	}

	protected String doGet(String urlString, Map<String, String> params,
			Map<String, String> headers) throws MDKException {
		byte[] resultBytes;
		try {
			resultBytes = HttpClient.get(urlString, params, headers);
		} catch (InterruptedIOException e) {
			throw new MDKException(MDKError.CLIENT_TIMEOUT, MDKError.EMSG_REQUEST_TIMEOUT);
		} catch (SSLException e) {
			throw new MDKException(MDKError.CLIENT_SSL, MDKError.EMSG_SSL);
		} catch (Exception e) {
			throw new MDKException(e);
		}
		String result = new String(resultBytes);
		this.log.info("[urlString] Result : " + result);
		parseError(result);
		return result;
	}

	protected void parseError(String result) throws MDKException {
		try {
			JSONObject json = new JSONObject(result);
			if (json.optInt("ec") > 0) {
				int errcode = json.optInt("ec");
				String errmsg = json.optString("em");
				throw new MDKException(errcode, errmsg);
			}
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	protected static Bitmap downloadImage(String url) throws MDKException {
		Bitmap rect = null;
		HttpURLConnection postConnection = null;
		try {
			postConnection = HttpClient.openConnection(url, null, null);
			postConnection.setReadTimeout(60000);
			InputStream is = postConnection.getInputStream();
			try {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[4096];
				while (true) {
					int len = is.read(buffer);
					if (len == -1) {
						break;
					}
					outStream.write(buffer, 0, len);
				}

				is.close();
				byte[] data = outStream.toByteArray();
				if ((data != null) && (data.length > 0)) {
					rect = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (Exception e) {
				throw e;
			}
			return rect;
		} catch (InterruptedIOException e) {
			throw new MDKException(MDKError.CLIENT_TIMEOUT, MDKError.EMSG_REQUEST_TIMEOUT, e);
		} catch (Throwable e) {
			throw new MDKException(e);
		} finally {
			if (postConnection != null) {
				postConnection.disconnect();
			}
		}
	}

	protected static void downloadFile(String url, File file)
			throws MDKException {
		HttpURLConnection postConnection = null;
		try {
			postConnection = HttpClient.openConnection(url, null, null);
			postConnection.setReadTimeout(60000);
			InputStream is = postConnection.getInputStream();
			try (OutputStream os = new FileOutputStream(file)) {

				byte[] buffer = new byte[4096];
				while (true) {
					int len = is.read(buffer);
					if (len == -1) {
						break;
					}
					os.write(buffer, 0, len);
				}

				is.close();
			} catch (Exception e) {
				file.delete(); // no partial file stays behind
				throw e;
			}
		} catch (InterruptedIOException e) {
			throw new MDKException(MDKError.CLIENT_TIMEOUT, MDKError.EMSG_REQUEST_TIMEOUT, e);
		} catch (Throwable e) {
			throw new MDKException(e);
		} finally {
			if (postConnection != null) {
				postConnection.disconnect();
			}
		}
	}

	protected static Date toJavaDate(long seconds) {
		try {
			if (seconds > 0L) {
				return new Date(1000L * seconds);
			}
		} catch (Exception localException) {
		}
		return null;
	}

	protected static long toApiDate(Date date) {
		try {
			if (date != null) {
				return date.getTime() / 1000L;
			}
		} catch (Exception localException) {
		}
		return 0L;
	}

	protected static String[] toJavaArray(JSONArray jsonArray) {
		if (jsonArray != null) {
			String[] array = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				array[i] = jsonArray.optString(i);
			}
			return array;
		}
		return new String[0];
	}

	protected void checkAuthToken() throws MDKException {
		if (!AuthTokenStore.getInstance().hasToken()) {
			throw new MDKException(MDKError.CLIENT_AUTH_UNKNOWN, MDKError.EMSG_AUTH);
		}
	}

	protected void checkGuestAuthToken() throws MDKException {
		if (!AuthTokenStore.getInstance().hasGuestToken()) {
			throw new MDKException(MDKError.CLIENT_AUTH_UNKNOWN, MDKError.EMSG_AUTH);
		}
	}

	protected void checkAuthTokenPush() throws MDKException {
		if (!AuthTokenStore.getInstance().hasToken()) {
			throw new MDKException(MDKError.CLIENT_AUTH_UNKNOWN, MDKError.EMSG_AUTH);
		}
	}
}
