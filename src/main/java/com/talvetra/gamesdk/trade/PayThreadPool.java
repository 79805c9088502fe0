/*
 * Both constructors use an unbounded queue, so the pool never grows past its core size.
 * DiscardOldestPolicy only acts once the executor has been shut down.
 */
package com.talvetra.gamesdk.trade;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PayThreadPool extends ThreadPoolExecutor {
	
	private static final TimeUnit timeUnit = TimeUnit.SECONDS;
	
	private PayThreadPool() {
		super(3, 3, 5, timeUnit, new LinkedBlockingQueue<Runnable>(),
			  new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	
	public PayThreadPool(int minCount, int maxCount) {
		super(minCount, maxCount, 5, timeUnit, new LinkedBlockingQueue<Runnable>(),
			  new ThreadPoolExecutor.DiscardOldestPolicy());
	}
}
