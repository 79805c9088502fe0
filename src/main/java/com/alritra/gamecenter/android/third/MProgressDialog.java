package com.alritra.gamecenter.android.third;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The wait dialog of a Momo task; cancelling it cancels the task.
 */
class MProgressDialog extends ProgressDialog {

	MProgressDialog(Context context, final BaseTask<?, ?, ?> task) {
		super(context);
		setMessage("正在获取信息,请稍等....");
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);
			}
		});
	}
}
