package com.talvetra.gamesdk.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress dialog of a running task; cancelling it cancels the task.
 */
class MProgressDialog extends ProgressDialog {

	MProgressDialog(Context context) {
		super(context);
	}

	MProgressDialog(Context context, String message, final BaseTask<?, ?, ?> task) {
		super(context);
		setMessage(message);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (task != null) {
					task.cancel(true);
				}
			}
		});
	}
}
