package com.talvetra.gamesdk.api;

/**
 * Implemented by the game to name the game server the player signs in to; sent with requests.
 */
public interface GameServer {
	String gameServer();
}
