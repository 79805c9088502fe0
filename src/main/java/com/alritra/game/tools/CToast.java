package com.alritra.game.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alritra.game.main.CAppBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Short toasts for Java callers and for native code, which gets this object from
 * CGameInit.getObject("com/alritra/game/tools/CToast").
 */
public class CToast {
	static String TAG = CToast.class.getSimpleName();

	/**
	 * Callers may be on SDK or network threads, so the toast is posted to the main looper.
	 */
	public static void Toast(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Accepts {"cmd":"toast","params":{"msg":text}}. Invalid JSON or an unknown cmd is ignored.
	 */
	public void jniCmd(String strCmd) {
		if (!CValid.isValidJson(strCmd))
			return;
		try {
			JSONObject json = new JSONObject(strCmd);
			if (json.getString("cmd").equals("toast"))
				Toast(CAppBridge.getins().getContext(), json.getJSONObject("params").getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
