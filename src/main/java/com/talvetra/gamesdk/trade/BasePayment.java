/*
 * Defines the shared surface of a payment channel. Subclasses raise three flags through the final
 * setters, and callers read them through the is-methods. Until a subclass overrides them, getSign
 * and pay do nothing, isAvailable reports false and getFeeStr returns null.
 */
package com.talvetra.gamesdk.trade;

abstract class BasePayment {
	protected boolean mNeedConfirm = false;
	protected boolean mIsErrOccured = false;
	protected boolean mIsPayAsync = false;
	
	protected final void setNeedConfirm() {
		mNeedConfirm = true;
	}
	
	protected final void setAsync() {
		mIsPayAsync = true;
	}
	
	protected final void setErrOccured() {
		mIsErrOccured = true;
	}
	
	protected final void resetErrOccured() {
		mIsErrOccured = false;
	}
	
	public boolean isNeedConfirm() {
		return mNeedConfirm;
	}
	
	public boolean isErrOccured() {
		return mIsErrOccured;
	}
	
	public boolean isNeedAsync() {
		return mIsPayAsync;
	}
	
	public void getSign() {
		
	}
	
	public void pay() {
		
	}
	
	public boolean isAvailable() {
		return false;
	}
	
	public String getFeeStr() {
		return null;
	}
	
	public abstract String getDisplayStr();
}
