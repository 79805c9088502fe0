package com.alritra.recorder;

import android.content.Context;
import android.os.Vibrator;

import com.alritra.game.main.CAppBridge;
import com.alritra.game.tools.CValid;
import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vibration for native code, which gets this object from
 * CGameInit.getObject("com/alritra/recorder/VibrateWrapper").
 */
public class VibrateWrapper
{
	private static String TAG = "VibrateWrapper";

	static VibrateWrapper ins = null;

	public static VibrateWrapper getIns()
	{
		if (ins == null)
		{
			ins = new VibrateWrapper();
		}
		return ins;
	}

	/**
	 * Accepts {"cmd":"vibrate","params":{"time":ms}} and {"cmd":"cancel"}. Invalid JSON or an
	 * unknown cmd is ignored, and a missing key is caught as JSONException and dropped.
	 */
	public void jniCmd(String strCmd)
	{
		if (!CValid.isValidJson(strCmd))
		{
			return;
		}

		Vibrator vibrator = (Vibrator) CAppBridge.getins().getContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		try
		{
			JSONObject json = new JSONObject(strCmd);
			String cmd = json.getString("cmd");

			if (cmd.equals("vibrate"))
			{
				long time = json.getJSONObject("params").getLong("time");
				Log.i(TAG, "vibrate " + time);
				vibrator.vibrate(time);
			} else if (cmd.equals("cancel"))
			{
				vibrator.cancel();
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
