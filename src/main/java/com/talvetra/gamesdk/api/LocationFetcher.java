/*
 * Gives a background thread one blocking location fix from a location client that is built and
 * stopped on the main thread. getLocation posts setup to the main looper and then waits on a
 * condition for up to timeoutMillis. onReceiveLocation stores a valid fix under the same lock and
 * signals the waiter. A stop-and-unregister runnable is then posted behind the setup one, and the
 * stored location is returned.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvetra.gamesdk.bean.MDKLocation;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 定位流程组件
 *
 */
class LocationFetcher implements BDLocationListener {

    /**
     * Created on the main thread by the runnable posted in getLocation, and stopped there.
     */
    public LocationClient locationClient = null;
    // 定位结果
    private MDKLocation location = null;

    // 超时时间
    private int timeoutMillis = 10 * 1000;

    // 定位获取控制
    private Lock lock = null;
    /**
     * Signalled by onReceiveLocation and awaited by getLocation; both are bound to lock.
     */
    private Condition condition = null;
    /**
     * Set true by getLocation before waiting, and set false by a valid fix or at the end of the
     * wait. The wait loop exits as soon as it is false.
     */
    private boolean waiting = false;
    private boolean received = false;

    private Handler handler = null;
    private Context context = null;
    private Log4Android log = new Log4Android(this);

    public LocationFetcher(Context context) {
        this.context = context;
        // Main-looper handler, so the client is created and stopped on the main thread whatever
        // thread calls getLocation.
        this.handler = new Handler(context.getMainLooper());
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
    }

    public MDKLocation getLocation() {
        // Blocking the main thread here would also hold back the posted setup runnable, so the
        // wait could only end by timeout; the call is refused instead.
        if (Looper.myLooper() == context.getMainLooper()) {
            throw new IllegalThreadStateException("不能在主线程调用定位");
        }
        // 启动定位任务
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    locationClient = new LocationClient(context);
                    locationClient.registerLocationListener(LocationFetcher.this);
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true); // 打开gps
                    option.setCoorType("gcj02");// 设置坐标类型
                    option.setPriority(2); // 设置定位模式
                    // Asks the client to repeat requests every 3000 ms until it is stopped.
                    option.setScanSpan(3 * 1000);
                    option.disableCache(true);
                    locationClient.setLocOption(option);
                    locationClient.start();
                    log.info("百度定位开始");
                } catch (Exception e) {
                    log.error(e);
                }
            }
        });

        // 等待定位结果,超时限制在10秒以内
        this.lock.lock();
        try {
            this.waiting = true;
            this.received = false;
            // 10000 ms becomes 10,000,000,000 ns. awaitNanos returns the time left, so a wakeup
            // without a fix waits only for the remainder. An interrupt is ignored and the loop
            // goes on waiting.
            long nanosTimeout = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            while (this.waiting && !this.received && nanosTimeout > 0) {
                try {
                    nanosTimeout = this.condition.awaitNanos(nanosTimeout);
                } catch (InterruptedException e) {
                }
            }
        } finally {
            this.waiting = false;
            this.lock.unlock();
        }

        // Stopped on the main thread after the runnable that made it, so a client started after
        // the timeout is stopped too, and none is left null here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locationClient != null) {
                    locationClient.unRegisterLocationListener(LocationFetcher.this);
                    locationClient.stop();
                }
            }
        });
        // location is not cleared at the start of getLocation, so a call that times out returns
        // the fix from an earlier call, or null if none ever arrived.
        log.warn(location + "  resultLocation=====");
        return location;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            log.info("百度定义失败");
        } else {
            lock.lock();
            // An invalid fix is ignored and leaves the waiter waiting; only a valid one replaces
            // location and wakes it.
            if (isValidLocation(bdLocation.getLatitude(), bdLocation.getLongitude())) {
                this.location = new MDKLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getRadius());
                this.location.setCorrected(true);
                // The woken waiter checks waiting only after this thread unlocks, by which time
                // waiting is already false.
                this.condition.signal();
                this.waiting = false;
                log.info("百度定位结果resultLocation="+location);
            }
            lock.unlock();
        }
    }

    public static boolean isValidLocation(double latitude, double longitude) {
        // Exactly (0, 0) is treated as no fix. Otherwise the point must lie within ±90 latitude
        // and ±180 longitude, so (91, 10) fails.
        if (latitude == 0.0 && longitude == 0.0) {
            return false;
        }
        return !(latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180);
    }

    @Override
    public void onReceivePoi(BDLocation arg0) {
    }

}
