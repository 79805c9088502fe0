package com.alritra.ssl.connect;

/**
 * Creation state of one connection, so it is created only once.
 */
public class CConnectState {
	public static int None = 0;
	public static int Creating = 1;
	public static int Created = 2;

	int state = None;

	public synchronized boolean canCreate() {
		return state == None;
	}

	public synchronized void setState(int state) {
		this.state = state;
	}
}
