package com.alritra.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * Uncaught Java exceptions: writes a crash log (device info and stack trace) through CLogSave,
 * saves the CMessage buffer, then hands the exception to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	static String TAG = "CrashHandler";
	static CrashHandler ins;
	Context context;
	Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		if (ins == null)
			ins = new CrashHandler();
		return ins;
	}

	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception", ex);
		StringBuffer sb = collectDeviceInfo(context);
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		sb.append(trace.toString());
		new CLogSave().Save(CLogSave.DumpLog, sb);
		CMessage.getIns().Save();

		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * "name=value" lines: the app's versionName and versionCode, then every Build field.
	 */
	public StringBuffer collectDeviceInfo(Context ctx) {
		StringBuffer sb = new StringBuffer();
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			sb.append("versionName=" + pi.versionName + "\n");
			sb.append("versionCode=" + pi.versionCode + "\n");
		} catch (Exception e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				sb.append(field.getName() + "=" + field.get(null) + "\n");
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
		return sb;
	}
}
