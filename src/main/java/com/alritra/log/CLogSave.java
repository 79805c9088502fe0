/*
 * Writes a buffer of log text to a new file on external storage and returns its path, or null when
 * storage is not mounted or the write fails. The type picks the name prefix, and the current time,
 * both formatted and in epoch milliseconds, keeps names apart; for example, type 4 gives
 * message-<formatted time>-<millis>.log.
 */
package com.alritra.log;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.alritra.game.tools.CBufDir;
import com.alritra.res.CGetString;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CLogSave {
	static String TAG = "CLogSave";
	public static int DumpLog = 1;
	public static int NormalLog = 2;
	public static int KernelLog = 3;
	public static int MessageLog = 4;
	public static int SysLog = 5;
	/**
	 * SimpleDateFormat is not thread-safe, so each instance keeps its own; CMessage makes a new
	 * CLogSave for each save.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

	public String Save(int ntype, StringBuffer sb) {
		String fileName = "";
		
		try {
			long timestamp = System.currentTimeMillis();
			String time = formatter.format(new Date());

			if (ntype == DumpLog)
				fileName = "crash-" + time + "-" + timestamp + ".log";
			else if (ntype == MessageLog)
				fileName = "message-" + time + "-" + timestamp + ".log";
			else if (ntype == KernelLog)
				fileName = "kernel-" + time + "-" + timestamp + ".log";
			else if (ntype == NormalLog)
				fileName = "log-" + time + "-" + timestamp + ".log";
			else if (ntype == SysLog)
				fileName = "system_" + time + "_" + timestamp + ".log";
			
			Log.d(TAG, "File Name is "+fileName);

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String s = CBufDir.GetBufFile(CGetString.Get("product"), fileName);
				FileOutputStream fos = new FileOutputStream(s);
				// getBytes encodes with the platform default charset.
				fos.write(sb.toString().getBytes());
				fos.close();	
				return s;
			}

		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		}

		return null;
	}
}
