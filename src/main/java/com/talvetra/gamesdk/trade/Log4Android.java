package com.talvetra.gamesdk.trade;

import android.util.Log;

/**
 * Logger of the trade screens over android.util.Log, tagged with its owner's class name or the
 * given tag.
 */
class Log4Android {
	private String tag = "MDKTrade";

	Log4Android() {
	}

	Log4Android(Object owner) {
		this.tag = owner.getClass().getSimpleName();
	}

	Log4Android(String tag) {
		this.tag = tag;
	}

	void debug(Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	void info(Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	void error(Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag, String.valueOf(msg), (Throwable) msg);
		} else {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
