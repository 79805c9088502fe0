package com.alritra.http.pic;

//回调，或者叫做，事件接口
public interface Callback<T> {
	/**
	 * Called once with the produced value, which may be null.
	 */
	public void callback(T t);
}
