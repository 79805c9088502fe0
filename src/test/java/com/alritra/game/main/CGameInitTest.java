package com.alritra.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.log.Log;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import cn.cmgame.billing.api.GameInterface;
import host.EngineLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The calls the engine makes on CGameInit, on the object getObject hands it from the running game.
 */
@RunWith(RobolectricTestRunner.class)
public class CGameInitTest {
	DouDiZhuActivity act;
	CGameInit init;

	@Before
	public void setUp() {
		// the SIM is read when the game starts
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46000");
		act = Robolectric.setupActivity(DouDiZhuActivity.class);
		init = (CGameInit) CGameInit.getObject("com/alritra/game/main/CGameInit");
		EngineLog.clear();
	}

	static void onGLThread(Runnable call) throws InterruptedException {
		Thread engine = new Thread(call, "GLThread");
		engine.start();
		engine.join();
	}

	@Test
	public void getCStringAnswersThePhoneKeys() {
		assertEquals("0", init.getCString("phoneNumber"));
		assertEquals("chinaMobile", init.getCString("phoneType"));
		assertEquals("robolectric", init.getCString("model"));
		ShadowBuild.setModel("");
		assertEquals("IPHONE5S", init.getCString("model"));
		assertEquals("error", init.getCString("battery"));
	}

	@Test
	public void systemInfoIsWrittenToALogFileWhoseNameGoesBack() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File log = new File(init.getCString("SystemInfo"));
		assertTrue(log.getName(), log.getName().matches("system_\\d{4}(_\\d\\d){5}_\\d+\\.log"));
		String info = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(info, info.contains("versionName=1.0\n") && info.contains("MODEL=robolectric\n"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("nolog", init.getCString("SystemInfo"));
	}

	@Test
	public void anUnknownObjectIsNullWithLoggingOn() {
		boolean was = ReflectionHelpers.getStaticField(Log.class, "bLog");
		ReflectionHelpers.setStaticField(Log.class, "bLog", true);
		try {
			assertNull(CGameInit.getObject("com/alritra/game/main/CNoSuchWrapper"));
			// on a device a log line without a message throws
			for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("CGameInit"))
				assertNotNull(line.msg);
		} finally {
			ReflectionHelpers.setStaticField(Log.class, "bLog", was);
		}
	}

	@Test
	public void theBatteryReachesTheEngine() {
		act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
		act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("setBatteryInfo(45, 100)", "setBatteryInfo(0, 100)"), EngineLog.calls());
	}

	@Test
	public void gamePauseResumesTheEngineASecondLater() throws Exception {
		onGLThread(init::gamePause);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertEquals(Collections.singletonList("nativeGamePause()"), EngineLog.calls());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Arrays.asList("nativeGamePause()", "nativeGameResume()"), EngineLog.calls());
	}

	@Test
	public void quitAsksAndFinishesTheGameOnConfirm() throws Exception {
		onGLThread(init::quit);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(act.isFinishing());

		onGLThread(init::quit);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void getAudioAnswersTheMusicSetting() {
		assertTrue(init.getAudio());
		GameInterface.isMusicEnabled = false;
		try {
			assertFalse(init.getAudio());
		} finally {
			GameInterface.isMusicEnabled = true;
		}
	}
}
