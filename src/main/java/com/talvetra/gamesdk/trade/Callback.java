/*
 * Single-method listener that receives one value of type T.
 */
package com.talvetra.gamesdk.trade;

//回调，或者叫做，事件接口
interface Callback<T> {
	public void callback(T t);
}
