/*
 * Receives the result of Momo.login. On success it starts a friend-list load, stores the prefixed
 * id and the code in Momo, and calls Momo.GetMe to finish the AlriTra login. Failure and cancel
 * both report code 10086 through Momo.ob. For an expired or invalid token, a dialog offers to
 * retry through GetMe; other SDK errors show their message.
 */
package com.alritra.gamecenter.android.third;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.talvetra.gamesdk.api.LoginListener;
import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

class MomoLoginListener implements LoginListener {
	public void onSuccess(MDKPersional user, String code) {
		Momo.getFriendsList();
		Log.i("MoMo", "onTaskSuccess");
		// The "momo:" prefix is added here, so the value is already in the form AlriTra.snsLogin
		// receives.
		Momo._momoUserId = "momo:" + user.getUserId();
		Momo._login_code = code;
		Momo.GetMe();
	}

	public void onFail(Exception error) {
		// This runs before the error type is checked, so any failure is reported, including ones
		// that are not MDKException.
		Momo.ob.onLoginErr(10086);
		if (error instanceof MDKException) {
			MDKException el = (MDKException) error;
			if (el.getErrorCode() == MDKError.SERVER_TOKEN_EXPIRED || el.getErrorCode() == MDKError.SERVER_TOKEN_INVALIDATE) {
				new AlertDialog.Builder(Momo._act)
						.setTitle("提示")
						.setMessage("token已过期或无效，是否立即重新授权？")
						.setNegativeButton("取消", null)
						.setPositiveButton("重新授权",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Momo.GetMe();
									}
								}).show();
			} else {
				Toast.makeText(Momo._act, el.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void onCancel() {
		Momo.ob.onLoginErr(10086);
	}
}
