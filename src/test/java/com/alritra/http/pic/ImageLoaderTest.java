package com.alritra.http.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.alritra.game.main.CAppBridge;
import com.alritra.game.main.CWndBridge;
import com.alritra.game.main.IMainWndOp;
import com.sun.net.httpserver.HttpServer;

import host.EngineLog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
	private HttpServer server;
	private final AtomicInteger downloads = new AtomicInteger();
	private String base;

	@Before
	public void setUp() throws Exception {
		EngineLog.clear();
		final Application app = RuntimeEnvironment.getApplication();
		CAppBridge.getins().SetCall(() -> app);
		final Cocos2dxActivity act = Robolectric.setupActivity(Cocos2dxActivity.class);
		CWndBridge.getins().SetCall(new IMainWndOp() {
			public void appFinishLaunching() {}
			public void resourceFinishLaunching() {}
			public RelativeLayout getRelativeLayout() { return null; }
			public String getLocalClassName() { return "test"; }
			public Cocos2dxActivity getMainActivity() { return act; }
			public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
			public boolean isBackGround() { return false; }
			public String getClassName() { return "test"; }
			public void userDefineHead() {}
			public void userLifePic() {}
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic/", ex -> {
			byte[] body = "PNGDATA".getBytes();
			if (ex.getRequestURI().getPath().endsWith("head.png")) {
				downloads.incrementAndGet();
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private List<String> settle(int expected) throws InterruptedException {
		for (int i = 0; i < 100 && EngineLog.calls().size() < expected; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return EngineLog.calls();
	}

	@Test
	public void downloadsOnceThenAnswersFromCache() throws Exception {
		String url = base + "head.png";
		ImageLoader.loadImage(url);
		File cached = new Image(url, true).getCacheFile();
		String expect = "loadImageSucc(" + url + ", " + cached.getAbsolutePath() + ")";
		assertEquals(List.of(expect), settle(1));
		assertTrue(cached.exists());

		ImageLoader.loadImage(url);
		assertEquals(List.of(expect, expect), settle(2));
		assertEquals(1, downloads.get());
	}

	@Test
	public void failedDownloadTellsNothingAndCachesNothing() throws Exception {
		String url = base + "missing.png";
		ImageLoader.loadImage(url);
		assertTrue(settle(1).isEmpty());
		assertFalse(new Image(url, true).getCacheFile().exists());
	}
}
