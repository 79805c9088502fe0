package com.alritra.gamesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SysUtil {

	// AndroidManifest 中 application 的 meta-data，没有时为 null
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				return ai.metaData.get(metaKey).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			SDKLog.d("SysUtil", "getMetaValue " + e);
		}
		return null;
	}

	public static boolean isServiceStarted(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
