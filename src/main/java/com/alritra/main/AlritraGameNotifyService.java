/*
 * Posts one delayed reminder notification from a started service. Each start queues mTasks on a
 * handler built with the service, and when it fires it builds a notification showing the app name
 * and one of four slogans. Tapping the notification opens DouDiZhuActivity. The notification id is
 * the resource id of "app_name", so showNotification and onDestroy address the same entry, and
 * destroying the service clears the notification and drops any task still waiting.
 */
package com.alritra.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.log.Log;
import com.alritra.res.CGetString;
import com.alritra.res.CResReflect;
import com.alritra.test.CLocalConfigSln;
import com.alritra.test.CTest;

public class AlritraGameNotifyService extends Service
{
	private static final String TAG = "AlritraGameNotifyService";
	private NotificationManager notificationManager;
	private Handler objHandler = new Handler();

	/**
	 * Runs once per posting and does not repost itself, so a further reminder needs another
	 * onStart. A missing class while the notification is built is only logged.
	 */
	private Runnable mTasks = new Runnable()
	{
		public void run()
		{
			try
			{
				showNotification();
			} catch (ClassNotFoundException e)
			{
				Log.e(TAG, "can not show notification", e);
			}
		}
	};

	public class LocalBinder extends Binder
	{
		public AlritraGameNotifyService getService()
		{
			return AlritraGameNotifyService.this;
		}
	}

	@Override
	public void onCreate()
	{
		Log.d(TAG, "============> TService.onCreate");

		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.i(TAG, "============> TService.onStart");

		// Test mode or a local config switch shortens the wait to 10 seconds. Otherwise the wait
		// is one hour. Each onStart queues another run without removing earlier ones.
		if (CTest.bTest || CLocalConfigSln.getins().isConf())
		{
			objHandler.postDelayed(mTasks, 10 * 1000);
		} else
		{
			objHandler.postDelayed(mTasks, 60 * 60 * 1000); // 1小时
		}

		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.i(TAG, "============> TService.onBind");
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.i(TAG, "============> TService.onUnbind");
		return false;
	}

	@Override
	public void onRebind(Intent intent)
	{
		Log.i(TAG, "============> TService.onRebind");
	}

	@Override
	public void onDestroy()
	{
		Log.i(TAG, "============> TService.onDestroy");

		int appID = CResReflect.getIns().getString("app_name");
		notificationManager.cancel(appID);
		// removeCallbacks drops every queued copy of mTasks, so no notification appears after the
		// service is gone.
		objHandler.removeCallbacks(mTasks);
		super.onDestroy();
	}

	private void showNotification() throws ClassNotFoundException
	{
		Log.d(TAG, "show notification");

		int iconID = CResReflect.getIns().getDrawable("icon");
		Notification notification = new Notification(iconID,
				CGetString.Get("app_name"), System.currentTimeMillis());

        Intent intent;

		intent = new Intent(this, DouDiZhuActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				0);

		// 从 slogen1 起连续的四条文案中随机取一条
		int tips = CResReflect.getIns().getString("slogen1");
		// Math.random() is below 1, so rand is 0 to 3. If slogen1 has id N, the chosen string id
		// is N to N+3, and the check below caps it at N+3.
		int rand = (int) (Math.random() * 4);
		rand = tips + rand;
		if (rand > tips + 3)
		{
			rand = tips + 3;
		}

		notification.setLatestEventInfo(this, CGetString.Get("app_name"),
				CGetString.Get(rand), contentIntent);

		int appID = CResReflect.getIns().getString("app_name");
		// Notifying again with the same id replaces the shown notification instead of adding a
		// second one.
		notificationManager.notify(appID, notification);
	}
}
