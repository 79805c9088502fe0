/*
 * Adds an integer balance to the player profile. queryProductInfo sets it, using -1 when the value
 * is absent.
 */
package com.talvetra.gamesdk.trade;

import com.talvetra.gamesdk.bean.MDKPersional;

class PayerInfo extends MDKPersional {
	private int balance = 0;
	
	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	public int getBalance() {
		return this.balance;
	}
}
