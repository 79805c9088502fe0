package com.talvetra.gamesdk.api;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ApiThreadPool extends ThreadPoolExecutor {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private ApiThreadPool() {
        super(3, 3, 5, keepAliveUnit, new LinkedBlockingQueue<Runnable>(),
                new DiscardOldestPolicy());
    }

    ApiThreadPool(int min, int max) {
        super(min, max, 5, keepAliveUnit, new LinkedBlockingQueue<Runnable>(),
                new DiscardOldestPolicy());
    }
}
