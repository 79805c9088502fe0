package com.alritra.game.main;

/**
 * Address of the game's TCP server. SNSWrapper sets it from the login reply's tcpsrv and hands it
 * to native code in setAccount; SocketWrapper connects to it. Empty until a login has run.
 */
public class CServerMgr {
	// 单例
	static CServerMgr ins;

	String ip = "";
	int port = 0;

	public static CServerMgr getins() {
		if (ins == null)
			ins = new CServerMgr();

		return ins;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
