package cn.egame.terminal.paysdk;

import android.app.Activity;

/**
 * Stand-in for EgamePay of the China Telecom Egame (爱游戏) pay SDK. No SMS is sent: payBySms
 * always answers payFailed with error -1.
 */
public class EgamePay {

	public static void payBySms(Activity activity, int fee, String tradeNo, EgamePayListener listener) {
		listener.payFailed(fee, tradeNo, -1);
	}
}
