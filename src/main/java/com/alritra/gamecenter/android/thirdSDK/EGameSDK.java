package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.third.EGame;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the China Telecom Egame (爱游戏) SMS pay.
 */
public class EGameSDK extends PayOnlySDK
{
	public EGameSDK() { super("aigame"); }

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		EGame.init(act);
	}

	@Override
	public void pay(AlriTraResponse tyr) { EGame.thirdSDKPay(tyr); }

	@Override
	public boolean isRealSDK() { return EGame.isRealSDK(); }
}
