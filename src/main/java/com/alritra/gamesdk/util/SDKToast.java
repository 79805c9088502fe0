package com.alritra.gamesdk.util;

import android.app.Activity;

import com.alritra.gamesdk.api.AlriTra;

import org.json.JSONObject;

public class SDKToast {
	/**
	 * 在 UI 线程弹出提示；传入 {'error':{'info':..}} 形式的应答时只显示 info
	 */
	public static void Toast(final String text) {
		String info;
		try {
			info = new JSONObject(text).getJSONObject("error").getString("info");
		} catch (Exception e) {
			info = text;
		}
		final String msg = info;
		final Activity act = AlriTra.getAct();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(act, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
