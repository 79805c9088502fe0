/*
 * Serves as the Java side of a native game library. It loads the library, passes battery changes
 * to native code, and lets native code look up Java helper objects by slash-separated class path,
 * query device strings and report crashes. Most helpers are created once as fields of the single
 * instance from getIns, so getIns must run before getObject is asked for any of them. The
 * remaining methods forward pause, resume, quit and music state to native or third-party code.
 */
package com.alritra.game.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.SNS.ShareWrapper;
import com.alritra.game.pay.PayCallWrapper;
import com.alritra.game.tools.CNetState;
import com.alritra.game.tools.CToast;
import com.alritra.game.tools.CValid;
import com.alritra.game.web.WebWrapper;
import com.alritra.gamecenter.android.third.Oppo;
import com.alritra.gamecenter.android.third.YDJD;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.http.pic.ImageWrapper;
import com.alritra.log.CLogSave;
import com.alritra.log.CrashHandler;
import com.alritra.log.Log;
import com.alritra.phonetype.CPhoneType;
import com.alritra.recorder.RecorderWrapper;
import com.alritra.recorder.VibrateWrapper;
import com.alritra.ssl.connect.SocketWrapper;

public class CGameInit {
	static CGameInit ins = null;
	public BroadcastReceiver batteryActionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras fall back to level 0 and scale 100. The raw pair goes to native code
			// unconverted, for example level 45 with scale 100.
			int batteryLevel = intent.getIntExtra("level", 0);
			int batteryScale = intent.getIntExtra("scale", 100);

			Log.i(TAG, "Receive battery changed:" + batteryLevel + "&&"
					+ batteryScale);
			// 通知游戏电量信息
			setBatteryInfo(batteryLevel, batteryScale);
		}
	};

	static {
		// The static block runs when the class is first loaded, which is before any native method
		// here can be called.
		System.loadLibrary("dizhu");
	}
	static String TAG = "CGameInit";
	PayCallWrapper pay = new PayCallWrapper();
	CToast toast = new CToast();
	public WebWrapper web = new WebWrapper();
	ImageWrapper image = new ImageWrapper();
	SocketWrapper socket = new SocketWrapper();
	CNetState net = new CNetState();
	RecorderWrapper record = new RecorderWrapper();
	/**
	 * Unlike the other helpers, the vibrate helper comes from its own shared instance rather than
	 * a new object per CGameInit.
	 */
	VibrateWrapper mVibrate = VibrateWrapper.getIns();

	private CGameInit() {

	}

	public static CGameInit getIns() {
		if (ins == null)
			ins = new CGameInit();
		return ins;
	}

	public void Init() {

	}

	/**
	 * Each known key yields a non-empty fallback instead of null: "unknown" for phone data,
	 * "IPHONE5S" for an empty model, and "nolog" when the log file is not saved. Any other key
	 * returns "error", and a null key throws.
	 */
	public String getCString(String str) {
		Log.d(TAG, "getCString " + str);
		if (str.equals("phoneNumber")) {
			String sphone = CPhoneType.GetPhoneNum();
			if (!CValid.IsValidString(sphone))
				sphone = "unknown";
			return sphone;
		} else if (str.equals("phoneType")) {
			String ptype = AlriTra.getPhoneType();
			if (!CValid.IsValidString(ptype))
				ptype = "unknown";

			return ptype;
		} else if (str.equals("model")) {
			String m = Build.MODEL;
			if (m.equals(""))
				m = "IPHONE5S";
			return m;
		} else if (str.equals("SystemInfo")) {
			Log.d(TAG, "Get SystemInfo....");
			StringBuffer sb = CrashHandler.getInstance().collectDeviceInfo(
					CAppBridge.getins().getContext());
			CLogSave save = new CLogSave();
			String strFile = save.Save(CLogSave.SysLog, sb);
			if (CValid.IsValidString(strFile)) {
				return strFile;
			} else {
				return "nolog";
			}
		}
		return "error";
	}

	public native void nativeGamePause();

	public native void nativeGameResume();

	private native void setBatteryInfo(int level, int scale);

	/**
	 * Reads fields of ins directly. Before getIns has created it, every key except the SNSWrapper
	 * and ShareWrapper keys throws NullPointerException. Unknown keys log an error and return
	 * null.
	 */
	public static Object getObject(String str) {
		Log.d(TAG, "CLASS Name is " + str);
		if (str.equals("com/alritra/recorder/RecorderWrapper")) {
			Log.d(TAG, "Get CLASS Ins of RecorderWrapper");
			return ins.record;
		} else if (str.equals("com/alritra/game/main/CGameInit")) {
			Log.d(TAG, "Get CLASS Ins of CGameInit");
			return ins;
		} else if (str.equals("com/alritra/game/pay/PayCallWrapper")) {
			Log.d(TAG, "Get CLASS Ins of PayCallWrapper");
			return ins.pay;
		} else if (str.equals("com/alritra/game/SNS/SNSWrapper")) {
			return SNSWrapper.getInstance();
		} else if (str.equals("com/alritra/game/tools/CToast")) {
			return ins.toast;
		} else if (str.equals("com/alritra/game/web/WebWrapper")) {
			return ins.web;
		} else if (str.equals("com/alritra/http/pic/ImageWrapper")) {
			return ins.image;
		} else if (str.equals("com/alritra/game/SNS/ShareWrapper")) {
			return ShareWrapper.getInstance();
		} else if (str.equals("com/alritra/ssl/connect/SocketWrapper")) {
			return ins.socket;
		} else if (str.equals("com/alritra/game/tools/CNetState")) {
			return ins.net;
		} else if (str.equals("com/alritra/recorder/VibrateWrapper")) {
			return ins.mVibrate;
		}

		Log.e(TAG, "GetObject Err!!!!! No such object - " + str);
		return null;

	}

	public void nativeCrashed(String dump, String strLog) {
		Log.d(TAG, "nativeCrash process");

		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Context that
		// may not be an Activity. The process is killed right after the start request.
		Intent i = new Intent(CAppBridge.getins().getContext(),
				NativeCrashHandler.class);
		i.putExtra("Dump", dump);
		i.putExtra("Log", strLog);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CAppBridge.getins().getContext().startActivity(i);

		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * The resume fires 1000 ms later on the UI thread, whichever thread calls this.
	 */
	public void gamePause() {
		nativeGamePause();
		Log.d(TAG, "nativeGamePause");
		// Each call schedules its own resume, so two pauses within one second lead to two resumes.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "nativeGameResume");
				nativeGameResume();
			}
		}, 1000);
	}

	public void quit() {
		YDJD.exitGame();
	}

	public static void onPause() {
		Oppo.onPause();
	}

	public static void onResume() {
		Oppo.onResume();
	}

	// 背景音乐是否开启
	public boolean getAudio() {

		boolean sound = YDJD.isMusicEnabled();// 音乐是开着的么
		return sound;
	}

}
