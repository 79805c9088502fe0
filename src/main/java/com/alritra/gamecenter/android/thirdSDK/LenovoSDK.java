package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.third.Lenovo;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for Lenovo mpay, which only pays; the game runs in landscape.
 */
public class LenovoSDK extends PayOnlySDK
{
	public LenovoSDK() { super("lenovo"); }

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		HashMap<String, String> lenovoMap = map.get("lenovo");
		Lenovo.init(act, 0, lenovoMap.get("lenovo_appID"), lenovoMap.get("lenovo_appKey"));
	}

	@Override
	public void pay(AlriTraResponse tyr) { Lenovo.thirdSDKPay(tyr); }

	@Override
	public boolean isRealSDK() { return Lenovo.isRealSDK(); }
}
