package com.alritra.gamecenter.android.third;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.oauth.model.UserInfo;
import com.alritra.gamesdk.api.AlriTra;

class LoginCallback implements ApiCallback {
	public void onFailure(String content, int code) {
	}

	/**
	 * The user id comes from a second call, doGetUserInfo, and reaches AlriTra as "oppo:" plus that
	 * id. The nickname is stored before the login call.
	 */
	public void onSuccess(String content, int code) {
		GameCenterSDK.getInstance().doGetUserInfo(new ApiCallback() {
			// Both failure callbacks do nothing. A parse error below is only printed, and no login
			// follows.
			public void onFailure(String content, int code) {
			}

			public void onSuccess(String content, int code) {
				try {
					UserInfo userInfo = new UserInfo(content);
					String UserId = userInfo.id;
					Oppo.userName = userInfo.nickname;
					AlriTra.snsLogin("oppo:" + UserId,
							Oppo._loginListener);
					Oppo.showSprite();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, Oppo._act);
	}
}
