/*
 * Wraps token-authenticated POST calls to the game social service and turns their JSON replies
 * into SDK beans: the current player's profile, other users, groups, friends and nearby players.
 * Each method builds a string parameter map and sends it through the inherited doPostWithToken. It
 * then reads the reply's "data" field and copies each JSON object into a new bean with
 * JsonBeanMapper.fill. The one-argument overloads pass version 0, which always yields a filled
 * result. With a positive version, the profile, user, group and friend lookups return null when
 * the reply carries that same version. JSON parse failures are rethrown as MDKException with the
 * client JSON-format code.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;

import com.talvetra.gamesdk.bean.MDKGroup;
import com.talvetra.gamesdk.bean.MDKLocation;
import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKArrayList;
import com.talvetra.gamesdk.util.MDKAuthType;
import com.talvetra.gamesdk.util.MDKError;
import com.talvetra.gamesdk.util.MDKSexType;
import com.talvetra.gamesdk.util.MDKTimeType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能描述：</b>获取社交相关api<br>
 */

public class MDKInfo extends BaseAPI {

	/**
	 * Cap on how many ids getUserList sends in its one request; a longer array is cut, not split
	 * over several calls.
	 */
	public static final int MAX_NUM = 30;

	/**
	 * <b>功能描述：</b>获取个人信息<br>
	 * 
	 * @return MDKPersional
	 * 
	 */
	public MDKPersional getPersonalInfo() throws MDKException {
		// Version 0 sends no pversion and skips the unchanged check, so a filled profile is
		// returned unless the call throws.
		return getPersonalInfo(0);
	}

	/**
	 * <b>功能描述：</b>获取用户信息<br>
	 * 
	 * @param userId
	 *            用户id
	 * 
	 * @return MDKUser
	 * 
	 */
	public MDKUser getUserInfo(String userId) throws MDKException {
		// Version 0 means the reply is always mapped into the returned bean, never turned into
		// null.
		return getUserInfo(userId, 0);
	}

	/**
	 * <b>功能描述：</b>获取群组信息<br>
	 * 
	 * @param groupId
	 *            组编号
	 * 
	 * @return MDKGroup
	 * 
	 */
	public MDKGroup getGroupInfo(String groupId) throws MDKException {
		// Version 0 makes getGroupInfo fill and return the bean whatever version the reply
		// carries.
		return getGroupInfo(groupId, 0);
	}

	/**
	 * <b>功能描述：</b>获取用户信息列表,每次最多请求30个用户<br>
	 * 
	 * @param userIds
	 *            用户id数组
	 * 
	 * @return MDKArrayList
	 * 
	 */
	public MDKArrayList<MDKUser> getUserList(String[] userIds) throws MDKException {
		// Stays null when userIds is null, so a null array makes no request and returns null
		// rather than an empty list.
		MDKArrayList<MDKUser> userList = null;
		if (userIds != null) {
			userList = new MDKArrayList<MDKUser>();
			String ids = "";
			// Up to MAX_NUM ids go out as one comma-separated string, e.g. {"a","b"} becomes
			// "a,b"; a longer array has only a leading index range joined, and the remaining ids
			// are not requested.
			if (userIds.length <= MAX_NUM) {
				ids = StringUtils.join(userIds, ",");
			} else {
				ids = StringUtils.join(userIds, ",", null, 0, MAX_NUM - 1);
			}

			Map<String, String> m = new HashMap<String, String>();
			m.put("userids", ids);
			String resultString = doPostWithToken("https://game-api.sdk.example/game/2/user/other_batch", m);
			try {
				// The reply's "data" must be an array; each element becomes one MDKUser in reply
				// order, and a missing or non-array field raises JSONException.
				JSONArray dataJsons = new JSONObject(resultString).getJSONArray("data");
				for (int i = 0; i < dataJsons.length(); i++) {
					JSONObject userjson = dataJsons.getJSONObject(i);
					MDKUser user = new MDKUser();
					JsonBeanMapper.fill(userjson, user);
					userList.add(user);
				}
			} catch (JSONException e) {
				throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
			}
		}
		return userList;
	}

	/**
	 * <b>功能描述：</b>获取附近玩家<br>
	 * 
	 * @param sexType
	 *            性别
	 * @param time
	 *            活跃时间
	 * @param needLoc
	 *            是否需要更新位置信息
	 * @param index
	 *            开始条目
	 * @param count
	 *            最大条目数
	 * @param context
	 *            上下文
	 * @return MDKArrayList
	 * 
	 */
	public MDKArrayList<MDKUser> getNearbyPlayerList(MDKSexType sexType, MDKTimeType time, boolean needLoc, int index, int count, Context context)
			throws MDKException {

		// Null filters fall back to MDKSexType.Unknown and MDKTimeType.DAY_3 so the sex and
		// active_time parameters are always present.
		if (sexType == null) {
			sexType = MDKSexType.Unknown;
		}

		if (time == null) {
			time = MDKTimeType.DAY_3;
		}

		MDKLocation location = null;
		// needLoc asks LocationReporter for a fresh fix through locate(); otherwise the stored
		// location from getLocation() is reused, and either result is null-checked below.
		if (needLoc) {
			log.debug("重新定位");
			location = LocationReporter.getInstance(context).locate();
		} else {
			log.debug("获取位置信息");
			location = LocationReporter.getInstance(context).getLocation();
		}

		Map<String, String> m = new HashMap<String, String>();
		// index and count are passed through unchecked as decimal strings for server-side paging.
		m.put("index", index + "");
		m.put("count", count + "");
		// Coordinates are sent only when a location exists, with loctype "1" for a corrected
		// location and "0" otherwise; without one the request holds only paging and filter values.
		if (location != null) {
			log.debug("Android端位置信息不为空");
			if (location.isCorrected()) {
				m.put("loctype", "1");
			} else {
				m.put("loctype", "0");
			}

			m.put("lat", location.getLatitude() + "");
			m.put("lng", location.getLongitude() + "");
			m.put("acc", location.getAccuracy() + "");
		} else
			log.debug("Android端位置信息为空");
		m.put("sex", sexType.getSexFlag());
		m.put("active_time", time.value() + "");

		log.print(m);

		String resultString = doPostWithToken("https://game-api.sdk.example/game/2/nearby/player", m);
		try {
			MDKArrayList<MDKUser> list = new MDKArrayList<MDKUser>();
			// Nearby replies nest the players array and the remain flag inside a "data" object;
			// optBoolean gives false when remain is absent.
			JSONObject dataJson = new JSONObject(resultString).getJSONObject("data");
			JSONArray playerJsonList = dataJson.getJSONArray("players");
			for (int i = 0; i < playerJsonList.length(); i++) {
				JSONObject userjson = playerJsonList.getJSONObject(i);
				MDKUser user = new MDKUser();
				JsonBeanMapper.fill(userjson, user);

				list.add(user);
			}
			list.setRemain(dataJson.optBoolean("remain"));
			return list;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * <b>功能描述：</b>获取好友列表<br>
	 * 
	 * @param authType
	 *            授权类型
	 * 
	 * @return MDKArrayList
	 * 
	 */
	public MDKArrayList<MDKUser> getFriendList(MDKAuthType authType) throws MDKException {
		return getFriendList(authType, 0);
	}

	/**
	 * <b>功能描述：</b>获取群组列表<br>
	 * 
	 * @return MDKArrayList<MDKGroup>
	 * 
	 */
	public MDKArrayList<MDKGroup> getGroupList() throws MDKException {
		// No parameters are sent, and unlike the other calls here "data" is read directly as the
		// array of groups.
		String resultString = doPostWithToken("https://game-api.sdk.example/game/2/group/list", null);
		try {
			MDKArrayList<MDKGroup> list = new MDKArrayList<MDKGroup>();
			JSONObject dataJson = new JSONObject(resultString);
			JSONArray groupJsonList = dataJson.getJSONArray("data");
			for (int i = 0; i < groupJsonList.length(); i++) {
				JSONObject userjson = groupJsonList.getJSONObject(i);
				MDKGroup group = new MDKGroup();
				JsonBeanMapper.fill(userjson, group);
				list.add(group);
			}
			return list;
		} catch (JSONException e) {
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * <b>功能描述：</b>获取个人信息<br>
	 * 
	 * @param pVersion
	 *            版本号, 0 为必须更新
	 * 
	 * @return MDKPersional
	 * 
	 */
	public MDKPersional getPersonalInfo(int pVersion) throws MDKException {
		MDKPersional persional = new MDKPersional();
		Map<String, String> m = new HashMap<String, String>();
		// The caller's cached version is sent only when positive.
		if (pVersion > 0) {
			m.put("pversion", String.valueOf(pVersion));
		}
		String resultString = doPostWithToken("https://game-api.sdk.example/game/2/user/me", m);
		try {
			JSONObject profileJson = new JSONObject(resultString).getJSONObject("data");
			// A reply without pversion defaults to the caller's version, so pVersion 5 with no
			// pversion in the reply returns null just like a reply carrying pversion 5.
			int newProfileVersion = profileJson.optInt("pversion", pVersion);
			if ((pVersion > 0) && (newProfileVersion == pVersion)) {
				persional = null;
			} else {
				JsonBeanMapper.fill(profileJson, persional);
			}
			return persional;
		} catch (JSONException e) {
			log.debug("getPersonalInfo=40104");
			log.debug("getPersonalInfo服务器数据解析失败");
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * <b>功能描述：</b>获取用户信息<br>
	 * 
	 * @param userId
	 *            用户id
	 * @param pVersion
	 *            版本号，0 为必须更新
	 * 
	 * @return MDKUser
	 * 
	 */
	public MDKUser getUserInfo(String userId, int pVersion) throws MDKException {
		MDKUser user = new MDKUser();
		// The bean gets the requested id from the argument before the reply is mapped into it.
		user.setUserId(userId);
		Map<String, String> m = new HashMap<String, String>();
		m.put("userid", userId);
		if (pVersion > 0) {
			m.put("pversion", String.valueOf(pVersion));
		}
		String resultString = doPostWithToken("https://game-api.sdk.example/game/2/user/other", m);
		try {
			JSONObject profileJson = new JSONObject(resultString).getJSONObject("data");
			int newProfileVersion = profileJson.optInt("pversion", pVersion);
			if ((pVersion > 0) && (newProfileVersion == pVersion)) {
				user = null;
			} else {
				JsonBeanMapper.fill(profileJson, user);
			}
			return user;
		} catch (JSONException e) {
			log.debug("getUserInfo=40104");
			log.debug("getUserInfo=服务器数据解析失败");
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * <b>功能描述：</b>获取群信息<br>
	 * 
	 * @param groupId
	 *            群id
	 * @param gVersion
	 *            版本号，	0为必须更新
	 * 
	 * @return MDKGroup
	 * 
	 */
	public MDKGroup getGroupInfo(String groupId, int gVersion) throws MDKException {
		MDKGroup groupInfo = new MDKGroup();
		groupInfo.setGroupId(groupId);
		Map<String, String> m = new HashMap<String, String>();
		// Only the group id is sent, as remoteid; gVersion is not part of the request and is only
		// compared with the reply's pversion below.
		m.put("remoteid", groupId);
		String resultString = doPostWithToken("https://game-api.sdk.example/game/2/group/show", m);
		try {
			JSONObject profileJson = new JSONObject(resultString).getJSONObject("data");
			int newProfileVersion = profileJson.optInt("pversion", gVersion);
			// Same unchanged rule as the user lookups: a positive gVersion equal to the reply's
			// pversion, or a reply with no pversion, yields null.
			if ((gVersion > 0) && (newProfileVersion == gVersion)) {
				groupInfo = null;
			} else {
				JsonBeanMapper.fill(profileJson, groupInfo);
			}
			return groupInfo;
		} catch (JSONException e) {
			log.debug("getGroupInfo40104");
			log.debug("getGroupInfo服务器数据解析失败");
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

	/**
	 * <b>功能描述：</b>获取好友列表<br>
	 * 
	 * @param authType
	 *            授权好友列表
	 * @param pVersion
	 *            版本号, 0为必须更新
	 * 
	 * @return MDKArrayList
	 * 
	 */
	public MDKArrayList<MDKUser> getFriendList(MDKAuthType authType, int pVersion) throws MDKException {
		Map<String, String> m = new HashMap<String, String>();
		// authType must not be null, since its flag is read to build the type parameter.
		m.put("type", authType.getFlag() + "");
		String resultString = doPostWithToken("https://game-api.sdk.example/game/2/relation/friend", m);
		try {
			MDKArrayList<MDKUser> list = new MDKArrayList<MDKUser>();
			JSONObject dataJson = new JSONObject(resultString).getJSONObject("data");

			// The version check runs before the friends array is read, so an unchanged reply
			// returns null even if it also lists friends.
			int newProfileVersion = dataJson.optInt("pversion", pVersion);
			if ((pVersion > 0) && (newProfileVersion == pVersion))
				return null;

			JSONArray playerJsonList = dataJson.getJSONArray("friends");
			for (int i = 0; i < playerJsonList.length(); i++) {
				JSONObject userjson = playerJsonList.getJSONObject(i);
				MDKUser user = new MDKUser();
				JsonBeanMapper.fill(userjson, user);

				list.add(user);
			}
			list.setRemain(dataJson.optBoolean("remain"));
			list.setTotalCount(dataJson.optInt("total"));
			// profileVersion holds the reply's pversion, or 0 when absent; passing it back on the
			// next call lets an unchanged list come back as null.
			list.setProfileVersion(dataJson.optInt("pversion"));
			return list;
		} catch (JSONException e) {
			log.debug("getFriendList40104");
			log.debug("getFriendList服务器数据解析失败");
			throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
		}
	}

}
