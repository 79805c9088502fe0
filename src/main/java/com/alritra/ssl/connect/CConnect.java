package com.alritra.ssl.connect;

/**
 * A connection to the game server: queue a command to send, hand a message to the game as if it
 * had come from the server, and close.
 */
public abstract class CConnect {

	public abstract void AddCmd(String msg);

	public abstract void sendCmdToCpp(String msg);

	public abstract void Release();
}
