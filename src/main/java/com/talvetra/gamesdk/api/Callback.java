/*
 * Single-method listener that receives a result of type T.
 */
package com.talvetra.gamesdk.api;

interface Callback<T> {
	void onResult(T result);
}
