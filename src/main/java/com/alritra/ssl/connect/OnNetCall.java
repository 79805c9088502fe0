package com.alritra.ssl.connect;

/**
 * Observer of ConnectionChangeReceiver, told each new network state.
 */
public interface OnNetCall {
	void onChange(NetConnectEnum state);
}
