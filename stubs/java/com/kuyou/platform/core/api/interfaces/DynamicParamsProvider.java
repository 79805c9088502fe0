package com.kuyou.platform.core.api.interfaces;

/**
 * Stand-in for DynamicParamsProvider of the Kugou (KuYou) platform SDK: the game's answers to the
 * platform about order ids, its server and the player's role.
 */
public interface DynamicParamsProvider {

	String createNewOrderId();

	int getServerId();

	String getRoleName();

	String getExtension1();

	String getExtension2();
}
