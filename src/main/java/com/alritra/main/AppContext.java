/*
 * Sets the application up at start-up. It hands itself to CAppBridge as the context provider,
 * loads the "megjb" native library, installs the crash handler, starts listening for network
 * changes and starts the push service. On terminate it unregisters the network receiver and tells
 * the logger to exit.
 */
package com.alritra.main;

import android.app.Application;
import android.content.Context;

import com.alritra.doudizhu.momo.R;
import com.alritra.game.main.CAppBridge;
import com.alritra.game.main.IAppContextOb;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.log.CLog;
import com.alritra.log.CrashHandler;
import com.alritra.res.CGetString;
import com.alritra.ssl.connect.ConnectionChangeReceiver;

public class AppContext extends Application implements IAppContextOb
{	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		CAppBridge.getins().SetCall(this);
		CGetString.Get(R.string.paychannel_default);
		System.loadLibrary("megjb");

		// 未捕获的异常日志
		CrashHandler crash = CrashHandler.getInstance();
		crash.init(this);

		// 网络通知
		ConnectionChangeReceiver.getIns().RegistNetReceiver();

		TYPushManager.initPushService(this);

	}

	@Override
	public Context getContext()
	{
		return this;
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		ConnectionChangeReceiver.getIns().UnRegistNetReceiver();

		CLog.getIns().setbExit(true);
	}

}
