/*
 * Holds a task's value or the exception thrown while producing it.
 */
package com.talvetra.gamesdk.api;

class TaskResult<Result> {
	Result result;
	Exception error;

	public TaskResult() {
	}
}
