/*
 * Wraps AsyncTask so subclasses only implement doInBackgroundTask. On the worker thread its return
 * value or exception is packed into an AsyncResult. On the UI thread that result is unpacked:
 * onAfterRun runs first, then onResult or onError. onBeforeRun runs before the background work
 * starts.
 */
package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/*
 * 异步后台线程的执行类
 */
abstract class BaseAsyncTask<Params, Progess, Result> extends
		AsyncTask<Params, Progess, AsyncResult<Result>> {

	private Context context = null;

	@Override
	protected AsyncResult<Result> doInBackground(Params... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(AsyncResult<Result> result) {
		dispatchResult(result);
	}

	BaseAsyncTask(Context context) {
		this.context = context;
	}

	/**
	 * 后台执行的内容
	 */
	protected abstract Result doInBackgroundTask(Params... params) throws Exception;

	/**
	 * Catching here keeps the exception off the worker thread so it reaches onError on the UI
	 * thread. A null return with no exception still goes to onResult.
	 */
	protected final AsyncResult<Result> runTask(Params... params) {
		AsyncResult<Result> result = new AsyncResult<Result>();
		try {
			result.result = doInBackgroundTask(params);
		} catch (Exception ex) {
			result.exception = ex;
		}
		return result;
	}

	/**
	 * 处理异步的结果返回
	 * 根据 exception 是否为空，分发给 onResult 或 onError
	 */
	protected final void dispatchResult(AsyncResult<Result> result) {
		onAfterRun();
		if (result.exception == null) {
			onResult(result.result);
		} else {
			onError(result.exception);
		}
	}

	protected void onResult(Result result) {
	}

	/**
	 * 异步返回错误的处理。
	 */
	protected void onError(Exception ex) {

		// Shows the exception message as a short toast, or a fixed retry text when the message is
		// empty.
		if (ex != null) {
			ex.printStackTrace();
			// 显示给用户
			if (!StringUtil.isEmpty(ex.getMessage())) {
				showToast(ex.getMessage());
			} else {
				showToast("请求失败，请重试");
			}
		}
	}

	/**
	 * UI线程中执行，执行时机为 doInBackground 之前
	 */
	@Override
	protected final void onPreExecute() {
		onBeforeRun();
	}

	/**
	 * 异步线程的钩子，可以有子类实现来插入代码即可，执行时机为doInBackground之前
	 */
	protected void onBeforeRun() {
	}

	/**
	 * 异步线程的钩子，执行时机为结果分发之前
	 */
	protected void onAfterRun() {
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public Context getContext() {
		return context;
	}

}
