package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.third.LingYun;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the LingYun (linkyun) SMS pay. ThirdPay sends "linkyun", "linkyununion" and
 * "linkyundx" to ThirdSDKConfig.thirdPayLinkYunSDK.
 */
public class LingYunSDK extends PayOnlySDK
{
	public LingYunSDK() { super("linkyun"); }

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		LingYun.init(act);
	}

	@Override
	public void pay(AlriTraResponse tyr) { LingYun.thirdSDKPay(tyr); }

	@Override
	public boolean isRealSDK() { return LingYun.isRealSDK(); }
}
