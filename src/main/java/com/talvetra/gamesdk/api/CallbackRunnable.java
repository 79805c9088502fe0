/*
 * Runnable base that collects callbacks. notifyResult sets done and passes one result to each
 * callback in the order it was added.
 */
package com.talvetra.gamesdk.api;

import java.util.ArrayList;
import java.util.List;

abstract class CallbackRunnable<T> implements Runnable {
	protected List<Callback<T>> callbacks = null;
	boolean done = false;
	
	CallbackRunnable() {
		callbacks = new ArrayList<Callback<T>>();
	}
	
	void addCallback(Callback<T> callback) {
		callbacks.add(callback);
	}
	
	protected void notifyResult(T result) {
		done = true;
		for (final Callback<T> c : callbacks) {
			c.onResult(result);
		}
	}
}
