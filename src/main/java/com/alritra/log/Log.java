/*
 * Wraps android.util.Log behind one flag read once at class load, set when the "log" string
 * resource is "true" or the local config is on. Only the error methods log regardless of it. m()
 * also copies every message into CMessage's buffer, even when output is off.
 */
package com.alritra.log;

import com.alritra.res.CGetString;
import com.alritra.test.CLocalConfigSln;

public class Log {
	private static final String TAG = "TLog";
	public static final boolean LOGE = true;
	private static boolean bLog = CGetString.Get("log").equals("true") || CLocalConfigSln.getins().isConf();
	
	public static void m(String tag, String msg)
	{
		if(bLog)
			android.util.Log.i(tag, msg);
		
		CMessage.getIns().AddMessage(msg);
	}

	public static void e(String tag, String msg) {
			android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable throwable) {
			android.util.Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (bLog)
			android.util.Log.w(tag, msg);
	}

	public static void w(String tag, Throwable throwable) {
		if (bLog)
			android.util.Log.w(tag, throwable);
	}

	public static void w(String tag, String msg, Throwable throwable) {
		if (bLog)
			android.util.Log.w(tag, throwable);
	}

	public static void i(String tag, String msg) {
		if (bLog)
			android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (bLog)
			android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable throwable) {
		if (bLog)
			android.util.Log.d(tag, msg);
	}

	/**
	 * Logs under the fixed tag TLog, with the given tag only in the message text.
	 */
	public static void begin(String tag) {
		if (bLog)
			android.util.Log.d(TAG, tag + ": " + getMethodName() + " begin");
	}

	public static void end(String tag) {
		if (bLog)
			android.util.Log.d(TAG, tag + ": " + getMethodName() + " end");
	}

	public static void method(String tag) {
		if (bLog)
			android.util.Log.d(TAG, tag + ": " + getMethodName());
	}

	public static void v(String tag, String msg) {
		if (bLog)
			android.util.Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable throwable) {
		if (bLog)
			android.util.Log.v(tag, msg);
	}

	private static String getMethodName() {
		// Index 0 of the trace is getMethodName and index 1 is begin, end or method, so index 2 is
		// their caller; a trace of two or fewer frames leaves the name blank.
		Exception e = new Exception();
		StackTraceElement[] list = e.getStackTrace();
		String method = "";

		if (list != null && list.length > 2) {
			method = list[2].getMethodName();
		}
		return method;
	}
}
