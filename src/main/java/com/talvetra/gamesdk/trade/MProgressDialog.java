package com.talvetra.gamesdk.trade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress dialog of the trade screens; cancelling the dialog of a running task cancels the task.
 */
class MProgressDialog extends ProgressDialog {

	MProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
	}

	MProgressDialog(Context context, String message, final BaseAsyncTask<?, ?, ?> task) {
		this(context, message);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);
			}
		});
	}
}
