package com.alritra.gamesdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.alritra.gamesdk.config.AlriTraLang;

/**
 * SDK 界面的“努力通讯中”进度框，同一时间只属于一个 Activity
 */
public class AlriTraDialogManager {

	private static AlriTraDialogManager ins = null;
	private Activity act;
	private ProgressDialog dialog;

	public static AlriTraDialogManager getInstance(Activity act) {
		if (ins == null || ins.act != act) {
			if (ins != null) {
				ins.dialogClose();
			}
			ins = new AlriTraDialogManager();
			ins.act = act;
		}
		return ins;
	}

	public void dialogShow() {
		if (dialog == null) {
			dialog = new ProgressDialog(act);
			dialog.setMessage(AlriTraLang.WAITING);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
	}

	public void dialogClose() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
