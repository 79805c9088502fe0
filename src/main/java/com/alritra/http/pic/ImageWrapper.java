package com.alritra.http.pic;

import android.util.Log;

import com.alritra.game.tools.CValid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image downloads for native code, which gets this object from
 * CGameInit.getObject("com/alritra/http/pic/ImageWrapper"); each loaded image comes back through
 * ImageLoader's loadImageSucc(url, path).
 */
public class ImageWrapper {
	private static String TAG = ImageWrapper.class.getSimpleName();

	/**
	 * Accepts {"cmd":"loadImage","params":{"url":url}} and {"cmd":"clear"}, which drops the
	 * downloads still queued. Invalid JSON or an unknown cmd is ignored.
	 */
	public void jniCmd(String strCmd) {
		if (!CValid.isValidJson(strCmd))
			return;
		try {
			JSONObject json = new JSONObject(strCmd);
			String cmd = json.getString("cmd");
			if (cmd.equals("loadImage")) {
				String url = json.getJSONObject("params").getString("url");
				Log.d(TAG, "load image " + url);
				ImageLoader.loadImage(url);
			} else if (cmd.equals("clear")) {
				LoadImageTask.clear();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
