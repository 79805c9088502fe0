package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.third.MDO;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the MDO SMS pay. ThirdPay sends every pay type that contains this SDK's name
 * to ThirdSDKConfig.thirdPayMdoSDK.
 */
public class MDOSDK extends PayOnlySDK
{
	public MDOSDK() { super("mdo"); }

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		MDO.init(act);
	}

	@Override
	public void pay(AlriTraResponse tyr) { MDO.thirdSDKPay(tyr); }

	@Override
	public boolean isRealSDK() { return MDO.isRealSDK(); }
}
