package com.alritra.ssl.connect;

/**
 * Told of a connection's state (OnNet: 0 connected, 1 create failure, 2 write failure, 3 read
 * failure) and of each JSON message from the server.
 */
public interface OnMsgCall {
	void OnNet(int code);

	void OnMsg(String json);
}
