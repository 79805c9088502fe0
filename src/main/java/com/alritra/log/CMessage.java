/*
 * Keeps a bounded, time-stamped list of recent log messages in one shared instance and writes them
 * out as a message log on demand.
 */
package com.alritra.log;

import android.annotation.SuppressLint;

import com.alritra.res.CGetString;
import com.alritra.test.CLocalConfigSln;

import java.util.ArrayList;
import java.util.List;

public class CMessage {
	static String TAG = "CMessage";
	int nMaxCount = 100;

	List<String> msgs;

	@SuppressLint("UseSparseArrays")
	private CMessage() {
		msgs = new ArrayList<String>();

		// if debug mode, then make the array's max count big
		boolean bDebug = CGetString.Get("log").equals("true") || CLocalConfigSln.getins().isConf();
		if (bDebug) {
			nMaxCount = 10000;
		}
	}

	static CMessage ins;

	public static CMessage getIns() {
		if (null == ins) {
			ins = new CMessage();
		}
		return ins;
	}

	public void Save() {
		CLogSave save = new CLogSave();
		StringBuffer sb = new StringBuffer();

		int nSize = msgs.size();
		for (int n = 0; n < nSize; n++) {
			sb.append(msgs.get(n) + "\n");
		}

		save.Save(CLogSave.MessageLog, sb);

		// Cleared even when CLogSave returns null, so messages from a failed write are not kept.
		msgs.clear();
	}

	public void AddMessage(String msg) {
		// Drops the oldest entry only once the list exceeds nMaxCount, so it levels off at
		// nMaxCount + 1, e.g. 101 entries with the default cap.
		if(msgs.size()>nMaxCount)
			msgs.remove(0);
		
		msgs.add((System.currentTimeMillis() + " -- " + msg));		
	}
}
