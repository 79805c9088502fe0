package com.talvetra.gamesdk.api;

import com.talvetra.gamesdk.bean.MDKPersional;

/**
 * Result of {@link MDKMomo#login(GameServer, LoginListener, android.app.Activity)}: the signed-in
 * user and the temporary login code (vtoken) for the game server, a failure, or the user's cancel.
 */
public interface LoginListener {
	void onSuccess(MDKPersional persional, String loginCode);

	void onFail(Exception e);

	void onCancel();
}
