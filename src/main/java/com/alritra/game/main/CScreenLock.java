/*
 * Holds at most one screen-dim wake lock for the given Context. acquireLock creates and acquires
 * it only when none exists, and releaseLock releases and drops it so a later acquire starts fresh.
 */
package com.alritra.game.main;

import android.content.Context;
import android.os.PowerManager;

public class CScreenLock{
    Context context;
    PowerManager.WakeLock wakeLock;

    public CScreenLock(Context ctx){
        context = ctx;
    }

    public void acquireLock(){
        if(wakeLock == null){
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    public void releaseLock(){
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
            wakeLock = null;
        }
    }
}
