package com.talvetra.gamesdk.api;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Logger of the SDK over android.util.Log, tagged with its owner's class name. log, debug and
 * trace print only in SdkPaths.debugMode; info, warn and error always.
 */
class Log4Android {
	private String tag = "MDKSDK";
	private String prefix = "";

	Log4Android() {
	}

	Log4Android(Object owner) {
		this.tag = owner.getClass().getSimpleName();
	}

	Log4Android(String tag) {
		this.tag = tag;
	}

	Log4Android(String tag, String prefix) {
		this.tag = tag;
		this.prefix = prefix + " ";
	}

	void log(Object msg) {
		if (SdkPaths.debugMode) {
			Log.d(tag, prefix + msg);
		}
	}

	void trace(Object msg) {
		if (SdkPaths.debugMode) {
			Log.v(tag, prefix + msg);
		}
	}

	void debug(Object msg) {
		if (SdkPaths.debugMode) {
			Log.d(tag, prefix + msg);
		}
	}

	void info(Object msg) {
		Log.i(tag, prefix + msg);
	}

	void warn(Object msg) {
		Log.w(tag, prefix + msg);
	}

	void error(Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag, prefix + msg, (Throwable) msg);
		} else {
			Log.e(tag, prefix + msg);
		}
	}

	void error(String msg, Throwable e) {
		Log.e(tag, prefix + msg, e);
	}

	void print(Map<String, String> map) {
		debug(map);
	}

	void printParams(Map<String, String> params) {
		debug(params);
	}

	/** Appends text to the file, creating it; failures are logged only. */
	static void appendToFile(File file, String text) {
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(text);
		} catch (IOException e) {
			Log.e("Log4Android", "append to " + file, e);
		}
	}
}
