package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng analytics' MobclickAgent. Nothing is sent anywhere: each event and error
 * report is recorded in CALLS and logged, nothing more.
 */
public class MobclickAgent {

	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static void onEvent(Context context, String eventId, String label) {
		record("onEvent " + eventId + " " + label);
	}

	public static void reportError(Context context, String error) {
		record("reportError " + error);
	}

	private static void record(String call) {
		CALLS.add(call);
		Log.i("MobclickAgent", call);
	}
}
