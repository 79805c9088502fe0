package com.alritra.game.tools;

import com.alritra.game.main.CWndBridge;
import com.alritra.log.Log;
import com.alritra.ssl.connect.ConnectionChangeReceiver;
import com.alritra.ssl.connect.NetConnectEnum;
import com.alritra.ssl.connect.OnNetCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network state for native code: observes ConnectionChangeReceiver and passes each change on,
 * and answers {"cmd":"getNetState"} with the current state. The state goes to native as the
 * NetConnectEnum ordinal (0 = NoConnect, 1 = ConnectWifi, ...), on the GL thread.
 */
public class CNetState implements OnNetCall {
	static String TAG = CNetState.class.getSimpleName();

	public CNetState() {
		ConnectionChangeReceiver.getIns().AddOb(this);
	}

	@Override
	public void onChange(NetConnectEnum state) {
		Log.i(TAG, "net state changed to " + state);
		setNetState(state);
	}

	public void jniCmd(String strCmd) {
		if (!CValid.isValidJson(strCmd))
			return;
		try {
			if (new JSONObject(strCmd).getString("cmd").equals("getNetState"))
				setNetState(ConnectionChangeReceiver.getIns().getState());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void setNetState(final NetConnectEnum state) {
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSetNetState(state.ordinal());
			}
		});
	}

	private native void nativeSetNetState(int state);
}
