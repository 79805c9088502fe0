package com.qihoo.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for QHStatDo of the Qihoo 360 statistics SDK: records each call in the log, nothing
 * more.
 */
public class QHStatDo {

	public static void init(Context context) {
		Log.i("QHStatDo", "init " + context.getPackageName());
	}

	public static void OnExit() {
		Log.i("QHStatDo", "OnExit");
	}
}
