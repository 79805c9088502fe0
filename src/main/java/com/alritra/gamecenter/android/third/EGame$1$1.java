package com.alritra.gamecenter.android.third;

import android.util.Log;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.alritra.gamesdk.util.SDKToast;

import java.util.Map;

/**
 * These callbacks only toast and log, and none passes the outcome on. The outer reference is
 * stored but never read here.
 */
class EGame$1$1 implements EgamePayListener {
	final EGame$1 outer;
	
	EGame$1$1(EGame$1 par1) {
		outer = par1;
	}
	
	public void payCancel(Map<String, String> arg0) {
		Log.d(EGame.TAG, (new StringBuilder("EGame\u652F\u4ED8\u53D6\u6D88 = "))
				.append(arg0.toString()).toString());
	}

	public void payFailed(Map<String, String> arg0, int errorInt) {
		SDKToast.Toast("支付失败");
		// If toolsPrice is absent from the map, null is logged.
		Log.d(EGame.TAG, "aigame pay failed error="+errorInt+"---arg0:"+(String) arg0.get("toolsPrice"));
		Log.d(EGame.TAG, (new StringBuilder("EGame pay failed, errCode - "))
				.append(errorInt).append(" and errStr - ").append(arg0.toString()).toString());
	}

	public void paySuccess(Map<String, String> arg0) {
		SDKToast.Toast("支付成功");
		Log.d(EGame.TAG, (new StringBuilder("EGame Pay Succ = "))
				.append(arg0.toString()).toString());
	}
}
