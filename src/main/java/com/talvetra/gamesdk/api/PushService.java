/*
 * A background service that polls for push messages every ten minutes while the user is logged in
 * and the app's process is not in the foreground. Each poll that returns messages posts one
 * notification showing the first message's content. A tap on the notification goes through
 * ClickReceiver, carrying an intent for the app's scheme url. The service holds a shared partial
 * wake lock while it runs. It stops itself, and releases the lock, when no user is logged in at
 * creation or when the server reports an expired, invalid or unknown auth state.
 */
package com.talvetra.gamesdk.api;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.talvetra.gamesdk.bean.MDKMessage;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKArrayList;
import com.talvetra.gamesdk.util.MDKError;

import java.util.List;

/**
 * 消息推送
 */
public class PushService extends ServiceBase {
	
	private Log4Android log = new Log4Android("PushService");
		
	private  static Log4Android logger  = new Log4Android("PushService");
	private static PowerManager powerManager = null;
	
	private static PowerManager.WakeLock wakeLock = null;
	/**
	 * Volatile because the polling thread reads it while onDestroy and stopPushing write it from
	 * other threads.
	 */
	private volatile boolean stopped = false;
	/** The one polling loop; a later start command leaves it running and starts no other. */
	private Thread polling = null;

    @Override
    public void onCreate() {
        super.onCreate();
        
        // An empty user id means nobody is logged in; stopPushing sets stopped, so onStartCommand
        // then starts no loop.
        if(MDKMomo.defaultMDKMomo().getCurrentUserId().equals("")){//未登录
        	log.debug("用户未登录，不能进行推送，直接stop");
        	stopPushing();
        }
    }
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (stopped || polling != null) {// onCreate已因未登录停止, 或已在轮询
			return super.onStartCommand(intent, flags, startId);
		}
		// Taken before the loop starts; stopPushing and onDestroy release it.
		getWakeLock("push service");
		stopped = false;
		polling = new Thread() {
			public void run() {
				while (!stopped) {
					try {
						// When the app is in the foreground, no fetch happens and the loop just
						// sleeps until the next round.
						if (!isAppInForeground()) {
							MessageFetcher messageFetcher = MessageFetcher.getInstance();
							MDKArrayList<MDKMessage> messages = messageFetcher.fetchMessages();
							if (messages != null && messages.size() > 0) {
								String title = "推送消息";
								int clickCount = messages.size();
								String content = messages.get(0).getContent();
								String message_id = messages.get(0).getId();
								
								showNotification(message_id,title, content,clickCount);
								
								System.out.println("push service正在打印==========clickCount="+clickCount);
							}
							System.out.println("push service正在打印==========");
						}
						// 10 × 60 × 1000 = 600000 ms, so each round runs about ten minutes apart.
						// An MDKException thrown by the fetch skips this sleep, so after a
						// non-auth error the loop fetches again straight away.
						sleep(10 * 60 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (MDKException e) {
						e.printStackTrace();
						if(e.getErrorCode() == MDKError.SERVER_TOKEN_EXPIRED || e.getErrorCode() == MDKError.SERVER_TOKEN_INVALIDATE || e.getErrorCode() == MDKError.CLIENT_AUTH_UNKNOWN){//登录状态错误
							stopPushing();
						}
					}
				}

			}
		};
		polling.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopped from outside or by the system: the loop ends, its sleep cut short, and the lock goes.
		releaseWakeLock("push service");
		// Setting stopped before the interrupt means the woken thread sees it when it rechecks the
		// loop condition.
		stopped = true;
		if (polling != null) {
			polling.interrupt();
		}
	}

	public void showNotification(String message_id,String title, String content, int clickCount) {
		
		log.debug(MDKMomo.defaultMDKMomo().getScheme()+"://"+"  ======notification Scheme====="+MDKMomo.defaultMDKMomo().getAppid()+"clickCount="+clickCount);
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Instantiate the Notification
		Notification notification = new Notification();

		notification.icon = ResUtil.getResourceId(this, "drawable", "mdk_ic_taskbar_icon");
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Define the notification's message and PendingIntent
		notification.tickerText = "推送消息";
		notification.defaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;

		// With no scheme configured, nothing is posted at all.
		if(!StringUtils.isEmpty(MDKMomo.defaultMDKMomo().getScheme())){
			
			Intent realIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MDKMomo.defaultMDKMomo().getScheme()+"://"));
			realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			Intent clickIntent = new Intent(this, ClickReceiver.class);
			clickIntent.setAction("com.talvetra.gamesdk.api.CLICKRECEIVER");
			clickIntent.putExtra("realIntent", realIntent);
			// Request code 0 with FLAG_UPDATE_CURRENT means each new notification's extras replace
			// those of the pending intent made for the one before.
			PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, clickIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notificationManager.createNotificationChannel(new NotificationChannel("mdk_push", title, NotificationManager.IMPORTANCE_DEFAULT));
			// recoverBuilder carries over the icon, time, auto-cancel flag, ticker and
			// sound/vibrate defaults set on the plain Notification above.
			notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("mdk_push").setContentTitle(title).setContentText(content).setContentIntent(contentIntent).build();
			// Id 0 is fixed, so each new notification replaces the previous one instead of
			// stacking.
			notificationManager.notify(0, notification);
			
			log.debug(clickIntent.getIntExtra("count", 1)+"  点击之前");
		}
	}

	/**
	 * One static lock is shared by every caller. A call while a lock exists does nothing, and with
	 * no app context no lock is taken.
	 */
	protected static synchronized void getWakeLock(String name) {
		if (AppEnv.getInstance().getContext() != null) {
			if (powerManager == null) {
				powerManager = (PowerManager) AppEnv.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
			}
			if (wakeLock == null) {
				wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AsyncTricks");
				wakeLock.acquire();
				logger.info("+++" + "+ Acquired wakelock: " + name);
			}
		}
	}

	protected static synchronized void releaseWakeLock(String name) {
		if (wakeLock != null) {
			try {
				if (wakeLock.isHeld()) {
					wakeLock.release();
					logger.info("---"  + "- Released wakelock: " + name);
				}
			} catch (Exception e) {
				logger.error("---" + "- Release wakelock error: " + name, e);
			}
			// Cleared even when release failed, so the next getWakeLock creates and acquires a
			// fresh lock.
			wakeLock = null;
		}
	}

	private void stopPushing() {
		releaseWakeLock("push service");
		stopped = true;
		stopSelf();
	}

	/**
	 * True only when a running process named exactly as the package has IMPORTANCE_FOREGROUND. A
	 * null process list counts as background.
	 */
	private boolean isAppInForeground() {
		boolean inForegound = false;
		ActivityManager am = (ActivityManager) AppEnv.getInstance().getContext().getSystemService(ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

		if (procInfos != null) {
			for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
				if (procInfo.processName.equals(packageName)) {
					if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						inForegound = true;
						break;
					}
				}
			}
		}
		return inForegound;
	}
}
