package com.alritra.http.pic;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Download pool; queued tasks can be dropped through getQueue().clear().
 */
public class ThreadPool extends ThreadPoolExecutor {

	public ThreadPool(int minCount, int maxCount) {
		super(minCount, maxCount, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
			  new ThreadPoolExecutor.DiscardOldestPolicy());
	}
}
