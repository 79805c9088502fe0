package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.third.HuaFuBao;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the UMPay HuaFuBao (话付宝) pay.
 */
public class HuaFuBaoSDK extends PayOnlySDK
{
	public HuaFuBaoSDK() { super("huafubao"); }

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		HuaFuBao.init(act);
	}

	@Override
	public void pay(AlriTraResponse tyr) { HuaFuBao.thirdSDKPay(tyr); }

	@Override
	public boolean isRealSDK() { return HuaFuBao.isRealSDK(); }
}
