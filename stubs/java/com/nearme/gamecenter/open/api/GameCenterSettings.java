package com.nearme.gamecenter.open.api;

/**
 * Stand-in for GameCenterSettings of the OPPO (NearMe) game centre open API: the app key and
 * secret, the SDK's display switches, and the game's answers to forced re-login and upgrade.
 */
public abstract class GameCenterSettings {

	public static boolean isDebugModel;
	public static boolean isOritationPort;
	public static boolean proInnerSwitcher;

	final String appKey;
	final String appSecret;

	public GameCenterSettings(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public abstract void onForceReLogin();

	public abstract void onForceUpgradeCancel();
}
