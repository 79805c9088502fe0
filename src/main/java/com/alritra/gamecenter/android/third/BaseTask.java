package com.alritra.gamecenter.android.third;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talvetra.gamesdk.exception.MDKException;

/**
 * Momo's tasks: onPreTask on the UI thread, executeTask in the background, then on the UI thread
 * onTaskFinish and onTaskSuccess or onTaskError. Any other exception of executeTask also ends in
 * onTaskError, as an MDKException with code -1.
 */
abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Context context = null;
	private MDKException error = null;

	BaseTask(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	protected final void onPreExecute() {
		onPreTask();
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return executeTask((Object[]) params);
		} catch (MDKException e) {
			error = e;
		} catch (RuntimeException e) {
			error = new MDKException(-1, e.toString());
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Result result) {
		onTaskFinish();
		if (error == null) {
			onTaskSuccess(result);
		} else {
			onTaskError(error);
		}
	}

	protected abstract void onPreTask();

	protected abstract Result executeTask(Object... objects) throws MDKException;

	protected abstract void onTaskSuccess(Result result);

	/**
	 * The default shows the error's message, or a generic retry text when it has none.
	 */
	protected void onTaskError(MDKException error) {
		error.printStackTrace();
		String msg = error.getMessage();
		Toast.makeText(context, msg == null || msg.length() == 0 ? "请求失败，请重试" : msg, Toast.LENGTH_SHORT).show();
	}

	protected abstract void onTaskFinish();
}
