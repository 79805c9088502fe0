/*
 * Wraps the ranking requests. One call uploads a score together with a location, four calls fetch
 * the nearby, area, friend and world rank lists, and one fetches a user's scores by type. Each
 * call builds a string-to-string parameter map, posts it with doPostWithToken from BaseAPI, and
 * reads the response's "data" object. The list calls turn each entry of data.list into an MDKUser
 * through JsonBeanMapper and collect the users with the totals in an MDKRankList. Malformed JSON
 * is rethrown as MDKException with CLIENT_JSONFORMAT.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;

import com.talvetra.gamesdk.bean.MDKLocation;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;
import com.talvetra.gamesdk.util.MDKRankList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排名类
 * 
 */
public class MDKRank extends BaseAPI {

	/**
	 * 更新分数，连同所在位置
	 * 
	 * @param scoreType
	 *            分数类型
	 * @param score
	 *            分数
	 * @param location
	 *            位置信息
	 * @throws MDKException
	 */
	public void updateScore(int scoreType, float score, MDKLocation location)
			throws MDKException {
		// Every value is sent as a string built by concatenation; for example, a score of 12.5f
		// becomes "12.5". Here location must be non-null, unlike in the list calls, which drop the
		// location fields when it is null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("score_type", scoreType + "");
		map.put("score", score + "");
		// loctype is "1" for corrected coordinates and "0" otherwise.
		map.put("loctype", location.isCorrected() ? "1" : "0");
		map.put("lat", location.getLatitude() + "");
		map.put("lng", location.getLongitude() + "");
		map.put("acc", location.getAccuracy() + "");
		log.info(map);
		doPostWithToken("https://game-api.example/game/2/rank/update", map);
	}

	/**
	 * 获取附近排名列表
	 * 
	 * @param scoreType
	 *            分数类型
	 * @param needLoc
	 *            是否需要重新定位
	 * @param count
	 *            返回最多数量
	 * @param c
	 *            App的Context
	 * @return 排名列表
	 * @throws MDKException
	 */
	public MDKRankList getNearbyRankList(int scoreType, boolean needLoc,
			int count, Context c) throws MDKException {

		MDKLocation location = null; // 位置信息对象
		// Calls locate() when needLoc asks for a fresh position, and getLocation() otherwise.
		if (needLoc) {
			location = LocationReporter.getInstance(c).locate();
		} else {
			location = LocationReporter.getInstance(c).getLocation();
		}
		log.debug("附近排名location=" + location);

		Map<String, String> map = new HashMap<String, String>();
		map.put("score_type", scoreType + "");
		map.put("count", count + "");
		// With no location, only score_type and count are posted.
		if (location != null) {
			// 经纬度
			if (location.isCorrected()) { // 加偏还是不加偏
				map.put("loctype", "1");
			} else {
				map.put("loctype", "0");
			}
			// 经纬度
			map.put("lat", location.getLatitude() + "");
			map.put("lng", location.getLongitude() + "");
			// 精度
			map.put("acc", location.getAccuracy() + "");
		}
		log.info(map);

		String result = doPostWithToken("https://game-api.example/game/2/rank/nearby", map);
		MDKRankList mList = new MDKRankList();
		try {
			// The response is expected as data holding list, total, rank and score. A missing data
			// or list raises JSONException, which becomes MDKException below.
			JSONObject jsData = new JSONObject(result).getJSONObject("data");
			JSONArray array = jsData.getJSONArray("list");

			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				MDKUser u = new MDKUser();
				JsonBeanMapper.fillBean(json, u);
				mList.add(u);
			}
			// optInt gives 0 for a missing key, and optDouble gives NaN, so a response without
			// score yields a NaN float.
			mList.setTotalCount(jsData.optInt("total"));
			mList.setMyRank(jsData.optInt("rank"));
			mList.setScore((float) jsData.optDouble("score"));

		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
		return mList;
	}

	/**
	 * 获取地区排名列表
	 * 
	 * @param scoreType
	 *            分数类型
	 * @param needLoc
	 *            是否需要重新定位
	 * @param count
	 *            返回最多数量
	 * @param c
	 *            App的Context
	 * @return 排名列表
	 * @throws MDKException
	 */
	public MDKRankList getAreaRankList(int scoreType, boolean needLoc,
			int count, Context c) throws MDKException {

		MDKLocation location = null;
		// Chooses the location the same way as getNearbyRankList; this call additionally reads the
		// area name and id.
		if (needLoc) {
			location = LocationReporter.getInstance(c).locate();
		} else {
			location = LocationReporter.getInstance(c).getLocation();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("score_type", scoreType + "");
		map.put("count", count + "");
		if (location != null) {
			// 经纬度
			if (location.isCorrected()) { // 加偏还是不加偏
				map.put("loctype", "1");
			} else {
				map.put("loctype", "0");
			}
			// 经纬度
			map.put("lat", location.getLatitude() + "");
			map.put("lng", location.getLongitude() + "");
			// 精度
			map.put("acc", location.getAccuracy() + "");
		}
		log.info(map);

		String result = doPostWithToken("https://game-api.example/game/2/rank/area", map);
		try {

			MDKRankList mList = new MDKRankList();
			JSONObject jsData = new JSONObject(result).getJSONObject("data");
			JSONArray array = jsData.getJSONArray("list");

			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				MDKUser u = new MDKUser();
				JsonBeanMapper.fillBean(json, u);
				mList.add(u);
			}
			mList.setTotalCount(jsData.optInt("total"));
			mList.setMyRank(jsData.optInt("rank"));
			mList.setScore((float) jsData.optDouble("score"));
			// Missing keys become "" for area_name and 0 for areaid.
			mList.setAreaName(jsData.optString("area_name"));
			mList.setAreaId(jsData.optInt("areaid"));
			log.info(mList.getAreaName() + "    名字城市=====" + mList.getAreaId());
			return mList;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * 获取好友排名列表
	 * 
	 * @param scoreType
	 *            分数类型
	 * @param count
	 *            返回最多数量
	 * @return 排名列表
	 * @throws MDKException
	 */
	public MDKRankList getFriendRankList(int scoreType, int count)
			throws MDKException {

		// Friend ranking sends no location, only the type and the count.
		Map<String, String> map = new HashMap<String, String>();
		map.put("score_type", scoreType + "");
		map.put("count", count + "");

		String result = doPostWithToken("https://game-api.example/game/2/rank/friend", map);
		try {
			MDKRankList mList = new MDKRankList();
			JSONObject jsData = new JSONObject(result).getJSONObject("data");
			JSONArray array = jsData.getJSONArray("list");

			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				MDKUser u = new MDKUser();
				JsonBeanMapper.fillBean(json, u);
				mList.add(u);
			}
			mList.setTotalCount(jsData.optInt("total"));
			mList.setMyRank(jsData.optInt("rank"));
			mList.setScore((float) jsData.optDouble("score"));
			return mList;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * 获取全服排名列表
	 * 
	 * @param scoreType
	 *            分数类型
	 * @param count
	 *            返回最多数量
	 * @return 排名列表
	 * @throws MDKException
	 */
	public MDKRankList getWorldRankList(int scoreType, int count)
			throws MDKException {

		Map<String, String> map = new HashMap<String, String>();
		map.put("score_type", scoreType + "");
		map.put("count", count + "");

		String result = doPostWithToken("https://game-api.example/game/2/rank/total", map);
		try {
			MDKRankList mList = new MDKRankList();

			JSONObject jsData = new JSONObject(result).getJSONObject("data");
			JSONArray array = jsData.getJSONArray("list");

			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				MDKUser u = new MDKUser();
				JsonBeanMapper.fillBean(json, u);
				// is_auth is copied explicitly after fillBean; optBoolean gives false when the key
				// is absent.
				u.setAuthorized(json.optBoolean("is_auth"));
				mList.add(u);
			}
			mList.setTotalCount(jsData.optInt("total"));
			mList.setMyRank(jsData.optInt("rank"));
			mList.setScore((float) jsData.optDouble("score"));
			return mList;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	public Map<String, Integer> getScoreListWithUserID(String userID,
			String[] types) throws MDKException {
		Map<String, String> map = new HashMap<String, String>();
		Map<String, Integer> mapResult = new HashMap<String, Integer>();
		// Joins the types with commas; for example, {"kill","level"} gives "kill,level". A null or
		// empty array sends "".
		String typeStr = "";
		int i = 0;
		if (types != null && types.length > 0) {
			for (; i < types.length; i++) {
				// Every type except the last is followed by a comma, so the string has no trailing
				// separator.
				if (i != types.length - 1) {
					typeStr += types[i] + ",";
				} else {
					typeStr += types[i];
				}
			}
		}
		map.put("score_type", typeStr);
		map.put("userid", userID);
		String result = doPostWithToken("https://game-api.example/game/2/rank/score", map);
		try {
			JSONObject jsData = new JSONObject(result).getJSONObject("data");
			if (types != null && types.length > 0) {
				for (i = 0; i < types.length; i++) {
					// Only types present in data become entries, so absent types are missing from
					// the result rather than zero; optInt turns a non-numeric value into 0.
					if (jsData.has(types[i])) {
						mapResult.put(types[i], jsData.optInt(types[i]));
					}
				}
			}
			return mapResult;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}
}
