package com.alritra.game.main;

import org.json.JSONObject;

/**
 * Told by CGameDataMgr of each room_online_info message, with its "params" object.
 */
public interface COnlineCall {
	void Online(JSONObject params);
}
