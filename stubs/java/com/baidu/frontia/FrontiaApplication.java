package com.baidu.frontia;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu Frontia's FrontiaApplication, which sets up the Frontia (push) services for
 * an application. There are no such services here: each call is recorded in CALLS and logged.
 */
public class FrontiaApplication extends Application {

	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static void initFrontiaApplication(Context context) {
		String call = "initFrontiaApplication " + context.getPackageName();
		CALLS.add(call);
		Log.i("FrontiaApplication", call + " (recorded, no Frontia service)");
	}
}
