package com.alritra.game.pay;

/**
 * Outcome of a ChinaMobileSMPlay.buy: a malformed SMS body, or the SMS send result.
 */
public enum eSMState {
	ErrFormat, SendOK, SendGenericErr, SendNoRadio, SendNoPDU
}
