package com.talvetra.gamesdk.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.talvetra.gamesdk.exception.MDKException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide handler. It records a crash entry, then passes the crash to the previous default
 * handler, or kills the process when there was none.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = null;

    private static Map<String, String> deviceInfo = null;
    static Log4Android log = new Log4Android();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    void init(Context ctx) {
        this.context = ctx;
        // The previous handler is kept before replacing it so crashes still reach it afterwards.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void handleException(Throwable ex) {
        // Device info is gathered once per process, on the first crash handled.
        if (deviceInfo == null) {
            deviceInfo = new HashMap<String, String>();
            collectDeviceInfo();
        }
        saveCrashLog(ex);
    }

    void collectDeviceInfo() {
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = (pi.versionName == null) ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reads every static Build field by reflection. Fields that throw, including null values
        // on toString, are skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    static String saveCrashLog(Throwable ex) {
        // Name is "e_" + epoch millis + "_" + SDK version code, e.g. e_1700000000000_12.
        File file = new File(SdkPaths.getLogDir(), "e_" + System.currentTimeMillis() + "_" + MDKMomo.defaultMDKMomo().getSdkVersionCode());
        Log.d("error", SdkPaths.getLogDir().getAbsolutePath() + "保存异常信息====" + file.getAbsolutePath());
        // A failure to record the crash time is logged and ignored so crash handling continues.
        try {
            MDKMomo.defaultMDKMomo().recordCrashTime();
        } catch (MDKException e) {
            e.printStackTrace();
            log.warn("crash time 出现异常");
        }
        return file.getAbsolutePath();
    }
}
