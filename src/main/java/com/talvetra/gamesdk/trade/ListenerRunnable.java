/*
 * Collects callbacks, and when notifyCallbacks runs it sets finished and calls each callback in
 * order on the current thread.
 */
package com.talvetra.gamesdk.trade;

import java.util.ArrayList;
import java.util.List;

//执行完成后通知所有已注册回调的任务
abstract class ListenerRunnable<T> implements Runnable {
	protected List<Callback<T>> callbacks = null;
	boolean finished = false;
	ListenerRunnable(){
		callbacks = new ArrayList<Callback<T>>();
	}
	
	/**
	 * A callback added after notifyCallbacks has run is never called for that result.
	 */
	void addCallback(Callback<T> callback)
	{
		callbacks.add(callback);
	}
	
	protected void notifyCallbacks(T t)
	{
		finished = true;
		for(Callback<T> callback : callbacks)
		{
			callback.callback(t);
		}
	}

}
