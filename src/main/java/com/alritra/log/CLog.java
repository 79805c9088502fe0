package com.alritra.log;

import com.alritra.game.main.CAppBridge;
import com.alritra.game.tools.CValid;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CLog implements Runnable {
	static String TAG = CLog.class.getSimpleName();
	Process logcatProc = null;
	boolean bExit = false;
	static CLog ins;

	public static CLog getIns() {
		if (ins == null)
			ins = new CLog();
		return ins;
	}

	public boolean isbExit() {
		return bExit;
	}

	public void setbExit(boolean bExit) {
		this.bExit = bExit;
	}

	@Override
	public void run() {
		int processid = android.os.Process.myPid();

		try {
			// Clears the logcat buffer so only output after this point is collected.
			Runtime.getRuntime().exec("logcat -c");
			String cmd = "logcat DEBUG:I *:S | grep $" + processid;
			logcatProc = Runtime.getRuntime().exec(cmd);

			// Repeats every 10 s until setbExit(true); the inner read blocks until the logcat
			// stream ends.
			while (!bExit) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()));
				String line = null;
				StringBuffer logs = new StringBuffer();

				while ((line = reader.readLine()) != null) {
					logs.append(line);
				}

				String report = logs.toString();
				// Non-empty collected text is sent as an error report to Umeng analytics.
				if (CValid.IsValidString(report)) {
					MobclickAgent.reportError(CAppBridge.getins().getContext(), report);
					Log.e(TAG, report);
				}
				Thread.sleep(10000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
