package com.alritra.ssl.connect;

import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.main.CServerMgr;
import com.alritra.game.main.CWndBridge;
import com.alritra.game.tools.CValid;
import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's TCP channel for native code, which gets this object from
 * CGameInit.getObject("com/alritra/ssl/connect/SocketWrapper"). It drives one CSocketConnect;
 * each server message feeds CGameDataMgr and goes to native, as does each connection state, on
 * the GL thread.
 */
public class SocketWrapper implements OnMsgCall {
	static String TAG = SocketWrapper.class.getSimpleName();
	CConnect connect = null;

	/**
	 * Accepts {"cmd":"connect","params":{"ip","port"}} (without params: the address from the
	 * login, CServerMgr), {"cmd":"send","params":{"msg":json}} and {"cmd":"close"}. Runs on the UI
	 * thread, whose Looper CSocketConnect's handler needs. Invalid JSON or an unknown cmd is
	 * ignored, and a missing key is caught as JSONException and dropped.
	 */
	public void jniCmd(final String strCmd) {
		Log.d(TAG, strCmd);
		if (CValid.isValidJson(strCmd)) {
			CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject json = new JSONObject(strCmd);
						String cmd = json.getString("cmd");
						JSONObject params = json.optJSONObject("params");
						if (cmd.equals("connect")) {
							String ip = CServerMgr.getins().getIp();
							int port = CServerMgr.getins().getPort();
							if (params != null) {
								ip = params.optString("ip", ip);
								port = params.optInt("port", port);
							}
							// A new connect replaces the old connection.
							if (connect != null)
								connect.Release();
							connect = new CSocketConnect(SocketWrapper.this, ip, port);
						} else if (cmd.equals("send")) {
							if (connect != null)
								connect.AddCmd(json.getJSONObject("params").getString("msg"));
						} else if (cmd.equals("close")) {
							if (connect != null)
								connect.Release();
							connect = null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void OnNet(final int code) {
		Log.i(TAG, "OnNet " + code);
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnNet(code);
			}
		});
	}

	@Override
	public void OnMsg(final String json) {
		CGameDataMgr.getIns().AddData(json);
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnMsg(json);
			}
		});
	}

	private native void nativeOnNet(int code);

	private native void nativeOnMsg(String json);
}
