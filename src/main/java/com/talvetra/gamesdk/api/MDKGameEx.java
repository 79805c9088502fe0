/*
 * Reads and writes per-user game extension info through token-authenticated POSTs.
 * updatePersonalGameEx sends one string as "extinfo". getGameExList asks for several user ids at
 * once and maps each returned userid to its "ext" string.
 */
package com.talvetra.gamesdk.api;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDKGameEx extends BaseAPI {
	public void updatePersonalGameEx(String info) throws MDKException {
		Map<String,String> par = new HashMap<String, String>();
		par.put("extinfo", info);
		
		doPostWithToken("https://game-api.example/game/2/ext/update", par);
	}
	
	public Map<String,String> getGameExList(String[] remoteids) throws MDKException {
		Map<String,String> par = new HashMap<String, String>();
		// The ids go out as the single "userids" field, joined with ",".
		par.put("userids", StringUtils.join(remoteids, ","));
		
		String resultString = doPostWithToken("https://game-api.example/game/2/ext/lists", par);
		Map<String,String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(resultString);
			JSONArray array = object.getJSONObject("data").getJSONArray("list");
			JSONObject json;
			for (int i = 0; i < array.length(); i++) {
				json = array.getJSONObject(i);
				String momoid = json.getString("userid");
				String info = json.getString("ext");
				// A repeated userid keeps the last entry's ext.
				map.put(momoid, info);				
			}
			return map;
		} catch (JSONException e){
			// A body that is not JSON, or one missing data, list, userid or ext, becomes an
			// MDKException with CLIENT_JSONFORMAT.
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}
}
