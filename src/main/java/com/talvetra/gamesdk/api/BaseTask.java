/*
 * Runs doWork on the AsyncTask background thread and passes its value or exception to hooks on the
 * UI thread. runTask catches any Exception from doWork into a TaskResult, so the background step
 * never throws. handleResult calls onAfterRun and then one of onSuccess or onError.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, TaskResult<Result>> {

	private Context context = null;

	BaseTask(Context context) {
		this.context = context;
	}

	@Override
	protected TaskResult<Result> doInBackground(Params... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(TaskResult<Result> result) {
		handleResult(result);
	}

	protected final TaskResult<Result> runTask(final Params... params) {
		final TaskResult<Result> result = new TaskResult<Result>();
		try {
			result.result = doWork(params);
		} catch (Exception e) {
			result.error = e;
		}
		return result;
	}

	protected final void handleResult(final TaskResult<Result> result) {
		onAfterRun();
		if (result.error == null) {
			onSuccess(result.result);
		} else {
			onError(result.error);
		}
	}

	@Override
	protected final void onPreExecute() {
		onBeforeRun();
	}

	protected void onBeforeRun() {
	};

	protected void onSuccess(final Result result) {
	};

	/**
	 * By default the exception message is shown as a toast, or a fixed retry prompt when the
	 * message is empty. A null exception does nothing.
	 */
	protected void onError(Exception exception) {
		if (exception != null) {
			exception.printStackTrace();
			if (!StringUtils.isEmpty(exception.getMessage())) {
				showToast(exception.getMessage());
			} else {
				showToast("请求失败，请重试");
			}
		}
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public Context getContext() {
		return context;
	}

	protected void onAfterRun() {
	};

	protected abstract Result doWork(Params... params) throws Exception;
}
