package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.third.EFT;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for the EFT SMS pay (China Telecom and China Unicom). ThirdPay sends both
 * "EFTChinaTelecom.msg" and "EFTChinaUnion.msg" to ThirdSDKConfig.thirdPayEFTSDK.
 */
public class EFTSDK extends PayOnlySDK
{
	public EFTSDK() { super("EFTChinaTelecom.msg"); }

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listener)
	{
		EFT.init(act);
	}

	@Override
	public void pay(AlriTraResponse tyr) { EFT.thirdSDKPay(tyr); }

	@Override
	public boolean isRealSDK() { return EFT.isRealSDK(); }
}
