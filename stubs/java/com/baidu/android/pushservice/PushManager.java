package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu Cloud Push's PushManager. There is no push service here: each call is
 * recorded in CALLS and logged, nothing more, so no push token ever arrives.
 */
public class PushManager {

	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static void startWork(Context context, int loginType, String apiKey) {
		record("startWork loginType=" + loginType + " apiKey=" + apiKey);
	}

	public static void resumeWork(Context context) {
		record("resumeWork");
	}

	private static void record(String call) {
		CALLS.add(call);
		Log.i("PushManager", call + " (recorded, no push service)");
	}
}
