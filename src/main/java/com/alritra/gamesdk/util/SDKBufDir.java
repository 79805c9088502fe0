package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Environment;

import com.alritra.gamesdk.api.AlriTra;

import java.io.File;

/**
 * SDK 缓存目录：SD 卡上的 alritra 目录，不可用时用应用私有目录
 */
public class SDKBufDir {

	public static String GetBufDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "alritra");
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !(dir.isDirectory() || dir.mkdirs())) {
			dir = AlriTra.getAct().getDir("alritra", Context.MODE_PRIVATE);
		}
		return dir.getAbsolutePath();
	}

	// 保存账号的数据库文件
	public static String GetAccountDBFile() {
		return GetBufDir() + File.separator + "account.db";
	}

	// 缓存目录下有 bugmode 文件时打开调试模式
	public static boolean getBugMode() {
		return new File(GetBufDir(), "bugmode").exists();
	}
}
