package com.alritra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.test.CTest;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The notice that calls the player back: its service runs while the game is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class AlritraGameNotifyServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication shadowApp = shadowOf(app);
	ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	List<String> slogans = Arrays.asList("斗地主等你来战！", "今天的免费金币还没领哦~", "好友已经在牌桌上等你了", "来一局，赢个春天！");

	/** The game goes to the background: the service it starts shows its notice after the wait. */
	ServiceController<AlritraGameNotifyService> background(ActivityController<DouDiZhuActivity> game, Duration wait) {
		game.pause();
		Intent started = shadowApp.getNextStartedService();
		assertEquals(AlritraGameNotifyService.class.getName(), started.getComponent().getClassName());
		ServiceController<AlritraGameNotifyService> service = Robolectric.buildService(AlritraGameNotifyService.class, started)
				.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(wait.minusSeconds(1));
		assertEquals(0, notices.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, notices.size());
		return service;
	}

	@Test
	public void theNoticeComesAnHourIntoTheBackgroundAndGoesOnReturn() {
		ActivityController<DouDiZhuActivity> game = Robolectric.buildActivity(DouDiZhuActivity.class).setup();
		assertNull("nothing starts it while the game is played", shadowApp.getNextStartedService());
		ServiceController<AlritraGameNotifyService> service = background(game, Duration.ofHours(1));

		Notification notice = notices.getAllNotifications().get(0);
		assertEquals("斗地主", shadowOf(notice).getContentTitle());
		assertTrue(String.valueOf(shadowOf(notice).getContentText()), slogans.contains(String.valueOf(shadowOf(notice).getContentText())));
		assertEquals(DouDiZhuActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

		game.resume();
		assertEquals(AlritraGameNotifyService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals(0, notices.size());
	}

	@Test
	public void aTestBuildWaitsTenSeconds() {
		CTest.bTest = true;
		try {
			background(Robolectric.buildActivity(DouDiZhuActivity.class).setup(), Duration.ofSeconds(10));
		} finally {
			CTest.bTest = false;
		}
	}
}
