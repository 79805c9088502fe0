package com.alritra.test;

/**
 * Test build switch: when true, AlritraGameNotifyService runs its task after 10 s instead of an
 * hour, as a local config (CLocalConfigSln) does.
 */
public class CTest
{
	public static boolean bTest = false;
}
