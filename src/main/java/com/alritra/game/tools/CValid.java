package com.alritra.game.tools;

import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CValid {
	static String TAG = CValid.class.getSimpleName();
	public static boolean IsValidString(String str) {
		return null != str && !str.equals("") && !str.equals("null");
	}
	
	public static boolean isValidJson(String str){
		try {			
			JSONObject json = new JSONObject(str);
			return null != json;
		} catch (JSONException e) {
			Log.e(TAG, "error cmd - " + str);
			e.printStackTrace();
		}
		
		return false;
	}
}
