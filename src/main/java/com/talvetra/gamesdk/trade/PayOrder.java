/*
 * Holds one order's fee, sign and trade numbers between the sign and submit calls.
 */
package com.talvetra.gamesdk.trade;

class PayOrder {
	public boolean signed = false;
	public double fee = 0.0;
	public String ExtendTradeNumber = null;
	public String tradeNumber = null;
	public String sign = null;
	public String signUrl = null;
}
