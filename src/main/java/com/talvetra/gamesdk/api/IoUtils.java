package com.talvetra.gamesdk.api;

import java.io.Closeable;
import java.io.IOException;

class IoUtils {

	/** Closes the stream if there is one, ignoring a failure. */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignore) {
			}
		}
	}
}
