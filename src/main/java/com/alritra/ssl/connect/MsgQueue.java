package com.alritra.ssl.connect;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Outbound commands, filled by any thread and drained by the send thread.
 */
public class MsgQueue {
	ConcurrentLinkedQueue<String> works = new ConcurrentLinkedQueue<String>();

	public void addWork(String work) {
		works.add(work);
	}

	/**
	 * The oldest command, or null when none is waiting.
	 */
	public Object getWork() {
		return works.poll();
	}

	public void clear() {
		works.clear();
	}
}
