package com.talvetra.gamesdk.api;

import com.talvetra.gamesdk.bean.MDKGroup;
import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.util.MDKSexType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the beans from the API's JSON. A user: userid and name (required), remarkname, sex
 * ("F"/"M"), age, distance, score, photos (image guids, turned into album URLs).
 */
class JsonBeanMapper {

	static void fill(JSONObject json, MDKUser user) throws JSONException {
		user.setUserId(json.getString("userid"));
		user.setName(json.getString("name"));
		user.setDisplayName(json.optString("remarkname", null));
		user.setSexType(MDKSexType.getSexType(json.optString("sex")));
		user.setAge(json.optInt("age"));
		user.setDistance(json.optString("distance", "-1"));
		user.setScore((float) json.optDouble("score", 0));
		JSONArray photos = json.optJSONArray("photos");
		if (photos != null) {
			String[] small = new String[photos.length()];
			String[] large = new String[photos.length()];
			for (int i = 0; i < photos.length(); i++) {
				String guid = photos.getString(i);
				String url = "http://img.gamesdk.example/album/" + guid.substring(0, 2) + "/" + guid.substring(2, 4) + "/" + guid;
				small[i] = url + "_S.jpg";
				large[i] = url + "_L.jpg";
			}
			user.setSmallPhotoUrls(small);
			user.setLargePhotoUrls(large);
		}
	}

	/** A ranking row: a user with the score of the asked type. */
	static void fillBean(JSONObject json, MDKUser user) throws JSONException {
		fill(json, user);
	}

	static void fillPersional(JSONObject json, MDKPersional persional) throws JSONException {
		fill(json, persional);
	}

	static void fill(JSONObject json, MDKGroup group) throws JSONException {
		group.setGroupId(json.optString("gid", group.getGroupId()));
		group.setName(json.getString("name"));
	}
}
