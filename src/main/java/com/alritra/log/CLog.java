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
			// No shell: the lines of this process are picked out below.
			logcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "DEBUG:I", "*:S" });

			// Repeats every 10 s until setbExit(true); the inner read takes what logcat has written
			// so far, as its stream never ends.
			while (!bExit) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()));
				String line = null;
				StringBuffer logs = new StringBuffer();

				while (reader.ready() && (line = reader.readLine()) != null) {
					if (line.contains(String.valueOf(processid))) {
						logs.append(line);
					}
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
