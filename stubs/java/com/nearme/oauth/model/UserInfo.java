package com.nearme.oauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for UserInfo of the OPPO (NearMe) OAuth model: a user read from the game centre's JSON
 * answer {"id", "nickname"}.
 */
public class UserInfo {

	public final String id;
	public final String nickname;

	public UserInfo(String json) throws JSONException {
		JSONObject user = new JSONObject(json);
		id = user.getString("id");
		nickname = user.optString("nickname");
	}
}
