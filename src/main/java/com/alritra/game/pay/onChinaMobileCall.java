package com.alritra.game.pay;

/**
 * Told the state of a China Mobile SMS purchase.
 */
public interface onChinaMobileCall {
	void onState(eSMState state);
}
