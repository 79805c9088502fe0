package com.alritra.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.NativeCrashHandler;
import com.alritra.game.tools.CBufDir;
import com.alritra.res.CGetString;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import host.CrashLogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * Crash logs: CrashHandler for Java exceptions, and the native crash report the engine hands to
 * CGameInit.nativeCrashed, which NativeCrashHandler zips and posts where the app is debuggable.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	Context app = RuntimeEnvironment.getApplication();
	CrashLogServer server;
	String bufDir;

	/** Stands in for the process's end: System.exit is refused and its status kept. */
	static class NoExit extends SecurityManager {
		volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}

	@Before
	public void setUp() throws Exception {
		server = CrashLogServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupActivity(DouDiZhuActivity.class);
		bufDir = CBufDir.GetBufDir(CGetString.Get("product"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	List<String> logs(String prefix) {
		List<String> names = new ArrayList<>();
		for (String name : new File(bufDir).list()) {
			if (name.startsWith(prefix))
				names.add(name);
		}
		return names;
	}

	@Test
	public void anUncaughtExceptionLeavesACrashLog() throws Exception {
		AtomicReference<Throwable> handedOn = new AtomicReference<>();
		CrashHandler crash = CrashHandler.getInstance();
		Thread.UncaughtExceptionHandler before = crash.defaultHandler;
		crash.defaultHandler = (t, e) -> handedOn.set(e);
		try {
			Thread game = new Thread(() -> {
				throw new IllegalStateException("card table on fire");
			});
			game.start();
			game.join();
		} finally {
			crash.defaultHandler = before;
		}
		assertEquals("card table on fire", handedOn.get().getMessage());
		List<String> crashLogs = logs("crash-");
		assertEquals(1, crashLogs.size());
		String log = new String(Files.readAllBytes(new File(bufDir, crashLogs.get(0)).toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("versionName=1.0\n") && log.contains("IllegalStateException: card table on fire"));
	}

	/** The engine reports its crash; the report screen is started in a new task and this process ends. */
	NativeCrashHandler nativeCrash(File dump, File log) throws Exception {
		CGameInit init = (CGameInit) CGameInit.getObject("com/alritra/game/main/CGameInit");
		init.nativeCrashed(dump.getPath(), log.getPath());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NativeCrashHandler.class.getName(), report.getComponent().getClassName());
		assertTrue((report.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(NativeCrashHandler.class, report).setup().get();
	}

	File file(String name, String text) throws Exception {
		File f = new File(bufDir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	void debuggable(boolean on) {
		ApplicationInfo ai = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		ai.flags = on ? ai.flags | ApplicationInfo.FLAG_DEBUGGABLE : ai.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
	}

	@Test
	public void aNativeCrashIsZippedAndPostedWhereDebuggable() throws Exception {
		debuggable(true);
		File dump = file("engine.dmp", "minidump");
		File log = file("engine.log", "last frames");
		NoExit exit = new NoExit();
		System.setSecurityManager(exit);
		try {
			nativeCrash(dump, log);
			for (int i = 0; i < 400 && exit.status == null; i++) {
				try {
					shadowOf(Looper.getMainLooper()).idle();
				} catch (SecurityException ended) {
					// the report is sent: the process ends
				}
				Thread.sleep(25);
			}
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), exit.status);
		assertEquals(1, server.reports.size());
		Map<String, byte[]> report = server.reports.get(0);
		assertEquals("3.0", text(report, "version"));
		assertEquals("Android_3.0_momo", text(report, "client"));
		assertEquals("6", text(report, "gameid"));
		assertEquals("1", text(report, "svnversion"));
		assertEquals("dump", text(report, "type"));
		List<String> zipped = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(report.get("dump")))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;)
				zipped.add(e.getName());
		}
		assertEquals(3, zipped.size());
		assertEquals("engine.dmp", zipped.get(0));
		assertEquals("engine.log", zipped.get(1));
		assertTrue(zipped.get(2), zipped.get(2).startsWith("system_"));
		assertFalse(dump.exists() || log.exists());
		assertEquals("the zip is gone after the post", 0, new File(bufDir).list((d, n) -> n.endsWith(".zip")).length);
	}

	@Test
	public void aNativeCrashIsOnlyLoggedWhereNotDebuggable() throws Exception {
		debuggable(false);
		File dump = file("engine.dmp", "minidump");
		NativeCrashHandler screen = nativeCrash(dump, new File(bufDir, "engine.log"));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(CGetString.Get("crashtitle"), screen.getTitle());
		assertTrue(server.reports.isEmpty());
		assertTrue(dump.exists());
		assertEquals(1, logs("system_").size());
		assertFalse(screen.isFinishing());
	}

	static String text(Map<String, byte[]> report, String field) {
		assertNotNull(field, report.get(field));
		return new String(report.get(field), StandardCharsets.UTF_8);
	}
}
