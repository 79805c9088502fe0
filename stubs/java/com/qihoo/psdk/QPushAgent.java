package com.qihoo.psdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for QPushAgent of the Qihoo 360 push SDK: records the call in the log, nothing more.
 */
public class QPushAgent {

	public static void init(Context context) {
		Log.i("QPushAgent", "init " + context.getPackageName());
	}
}
