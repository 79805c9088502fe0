package com.alritra.game.main;

/**
 * Observer of CGameDataMgr: told the cmd ("userinfo") whose data has just changed.
 */
public interface OnGameDataUpdate {
	void OnUpdate(String cmd);
}
