package com.talvetra.gamesdk.api;

/**
 * One address (IP or mirror host) a host can be reached at, with its weight from the referee.
 */
class ApiAddress {
	public String host;
	public int weight;

	ApiAddress() {
	}

	ApiAddress(String host, int weight) {
		this.host = host;
		this.weight = weight;
	}
}
