/*
 * Holds the current user profile twice: as raw JSON text and as a CUserInfo that Gson parses from
 * it. AddData feeds both from incoming command messages. user_info and set_user messages replace
 * both copies and notify the registered OnGameDataUpdate observers. room_online_info messages go
 * to the single COnlineCall, if one is set. getUinfoJson rebuilds an outgoing JSON from the stored
 * text plus the current SDK auth values. All state lives in the lazily created instance from
 * getIns, which setIns can replace.
 */
package com.alritra.game.main;

import com.google.gson.Gson;
import com.alritra.game.tools.CValid;
import com.alritra.gamesdk.api.AlriTra;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CGameDataMgr {
	static String TAG = "CGameDataMgr";
	static CGameDataMgr ins = null;
	CUserInfo uinfo = new CUserInfo();
	String uinfoStr = "";
	List<OnGameDataUpdate> obs = new ArrayList<OnGameDataUpdate>();
	Gson gson = new Gson();
	COnlineCall onlineCall = null;
	static boolean gbInit = false;

	public static CGameDataMgr getIns() {
		if (ins == null) {
			ins = new CGameDataMgr();
		}
		return ins;
	}

	CGameDataMgr() {
		uinfo = new CUserInfo();
	}

	public COnlineCall getOnlineCall() {
		return onlineCall;
	}

	public void setOnlineCall(COnlineCall onlineCall) {
		this.onlineCall = onlineCall;
	}

	public String getUinfoStr() {
		return uinfoStr;
	}

	public void setUinfoStr(String uinfoStr) {
		this.uinfoStr = uinfoStr;
	}

	public CUserInfo getUinfo() {
		return uinfo;
	}

	/**
	 * 返回用户信息JSON，去掉部分字段并附加认证信息和clientId
	 * 
	 * @return 解析失败时返回null
	 */
	public JSONObject getUinfoJson() {
		// Works from uinfoStr, not uinfo, so the result reflects the last text received. With the
		// initial empty string, parsing throws and null is returned.
		JSONTokener jsonParser = new JSONTokener(uinfoStr);
		try {

			JSONObject msg = (JSONObject) jsonParser.nextValue();

			msg.remove("showNoticeUrl");

			msg.remove("htmlQuit");
			// authInfo is built as a separate object and stored as its string form, so receivers
			// get a JSON string inside the JSON. Each missing value becomes an empty string, so a
			// uid of 0 gives "uid":"" rather than 0.
			JSONObject u = new JSONObject();

			if (CValid.IsValidString(AlriTra.getAuthCode()))
				u.put("authcode", AlriTra.getAuthCode());
			else
				u.put("authcode", "");

			if (AlriTra.getUid() != 0)
				u.put("uid", AlriTra.getUid());
			else
				u.put("uid", "");

			if (CValid.IsValidString(uinfo.getUdata().getEmail()))
				u.put("account", uinfo.getUdata().getEmail());
			else
				u.put("account", "");

			msg.put("authInfo", u.toString());

			if (CValid.IsValidString(AlriTra.getClientId()))
				msg.put("clientId", AlriTra.getClientId());
			else
				msg.put("clientId", "");

			return msg;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setUinfo(CUserInfo uinfo) {
		this.uinfo = uinfo;
	}

	public Gson getGson() {
		return gson;
	}

	public void setGson(Gson gson) {
		this.gson = gson;
	}

	public static void setIns(CGameDataMgr ins) {
		CGameDataMgr.ins = ins;
	}

	public void AddOb(OnGameDataUpdate call) {
		if (call != null)
			obs.add(call);
	}

	public void RemoveOb(OnGameDataUpdate call) {
		if (call != null)
			obs.remove(call);
	}

	public class CMsg {
		String cmd;
		String result;

		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}
	}

	public void AddData(String s) {
		try {
			JSONTokener jsonParser = new JSONTokener(s);

			JSONObject msg = (JSONObject) jsonParser.nextValue();

			String cmd = msg.getString("cmd");

			if (cmd.equals("user_info") || cmd.equals("set_user")) {
				// uinfoStr is replaced before Gson parses it. If parsing throws, uinfo keeps the
				// previous object while getUinfoJson already uses the new text.
				uinfoStr = msg.getString("result");
				if (CValid.IsValidString(uinfoStr)) {
					try {
						uinfo = gson.fromJson(uinfoStr, CUserInfo.class);
						// The count is read once, so an observer added during a callback is not
						// notified in this round.
						int nSize = obs.size();
						for (int n = 0; n < nSize; n++)
							obs.get(n).OnUpdate(CUserInfo.cmd);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (gbInit == false)
							CWndBridge.getins().getMainActivity()
									.runOnUiThread((new Runnable() {
										@Override
										public void run() {
										}
									}));
						gbInit = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (cmd.equals("prod_delivery")) {
				msg.getJSONObject("result").getString("info");
			} else if (cmd.equals("room_online_info")) {
				JSONObject result = msg.getJSONObject("params");
				if (result != null && onlineCall != null) {
					onlineCall.Online(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
