/*
 * Abstract menu entry with a name, a description and an action, visible and not cancelable by
 * default.
 */
package com.talvetra.gamesdk.trade;

abstract class PayItem {

	public abstract String getName();

	public abstract String getDescription();

	public abstract void perform();

	public boolean isHidden() {
		return false;
	}

	public boolean isCancelable() {
		return false;
	}
}
