package com.talvetra.gamesdk.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BoundedThreadPool extends ThreadPoolExecutor
{
  private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

  private static ThreadPoolExecutor primaryPool = null;

  private static ThreadPoolExecutor secondaryPool = null;

  private static ThreadPoolExecutor tertiaryPool = null;

  private static ExecutorService serialExecutor = null;

  private static ThreadPoolExecutor backgroundPool = null;

  private static ThreadPoolExecutor downloadPool = null;

  private BoundedThreadPool()
  {
    super(2, 10, 2L, keepAliveUnit, new LinkedBlockingQueue(), new IgnoringRejectionHandler());
  }

  public BoundedThreadPool(int min, int max)
  {
    super(min, max, 2L, keepAliveUnit, new LinkedBlockingQueue(), new IgnoringRejectionHandler());
  }

  @Override
  protected void finalize()
  {
    super.finalize();
  }

  // Silently drops tasks the pool cannot accept
  private static class IgnoringRejectionHandler
    implements RejectedExecutionHandler
  {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
    {
    }
  }
}
