package com.alritra.gamesdk.util;

import android.util.Log;

import com.alritra.gamesdk.config.AlriTraConfig;

/**
 * SDK 调试日志，只在 AlriTraConfig.DEBUG 打开时输出
 */
public class SDKLog {
	public static void d(String tag, String msg) {
		if (AlriTraConfig.DEBUG)
			Log.d(tag, msg);
	}
}
