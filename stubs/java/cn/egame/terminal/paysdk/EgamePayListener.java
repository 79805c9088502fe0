package cn.egame.terminal.paysdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for EgamePayListener of the China Telecom Egame (爱游戏) pay SDK. Callers implement
 * either the SMS form (fee, trade number) or the map form (order fields, with "toolsPrice"); the
 * SDK reports in the SMS form, which by default passes on to the map form, and the map form by
 * default logs.
 */
public interface EgamePayListener {

	default void paySuccess(int fee, String tradeNo) {
		paySuccess(order(fee, tradeNo));
	}

	default void payFailed(int fee, String tradeNo, int errorCode) {
		payFailed(order(fee, tradeNo), errorCode);
	}

	default void payCancel(int fee, String tradeNo) {
		payCancel(order(fee, tradeNo));
	}

	default void paySuccess(Map<String, String> order) {
		Log.i("EgamePay", "paySuccess " + order);
	}

	default void payFailed(Map<String, String> order, int errorCode) {
		Log.i("EgamePay", "payFailed " + order + " " + errorCode);
	}

	default void payCancel(Map<String, String> order) {
		Log.i("EgamePay", "payCancel " + order);
	}

	private static Map<String, String> order(int fee, String tradeNo) {
		Map<String, String> order = new HashMap<String, String>();
		order.put("toolsPrice", String.valueOf(fee));
		order.put("tradeNo", tradeNo);
		return order;
	}
}
