/*
 * Holds a background task's result or the exception it threw.
 */
package com.talvetra.gamesdk.trade;

class AsyncResult<Result> {
	Result result;
	Exception exception;

	public AsyncResult() {
	}
}
