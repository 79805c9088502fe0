package com.alritra.http.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;
import com.sun.net.httpserver.HttpServer;

import host.EngineLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pictures the engine asks for through ImageWrapper (CGameInit.getObject), told back through
 * ImageLoader's loadImageSucc.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private HttpServer server;
	private final AtomicInteger downloads = new AtomicInteger();
	private String base;
	private ImageWrapper image;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(CGameInit.class, "ins", null);
		Robolectric.setupActivity(DouDiZhuActivity.class);
		image = (ImageWrapper) CGameInit.getObject("com/alritra/http/pic/ImageWrapper");
		EngineLog.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/pic/", ex -> {
			byte[] body = "PNGDATA".getBytes();
			if (ex.getRequestURI().getPath().endsWith("cut.png")) {
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write(body);
				ex.getResponseBody().flush();
				throw new java.io.IOException("connection dropped");
			}
			if (!ex.getRequestURI().getPath().endsWith("missing.png")) {
				downloads.incrementAndGet();
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort() + "/pic/";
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
		image.jniCmd("{\"cmd\":\"loadImage\",\"params\":{\"url\":\"" + url + "\"}}");
		File cached = new Image(url, true).getCacheFile();
		String expect = "loadImageSucc(" + url + ", " + cached.getAbsolutePath() + ")";
		assertEquals(List.of(expect), settle(1));
		assertTrue(cached.exists());

		image.jniCmd("{\"cmd\":\"loadImage\",\"params\":{\"url\":\"" + url + "\"}}");
		assertEquals(List.of(expect, expect), settle(2));
		assertEquals(1, downloads.get());
	}

	@Test
	public void anAddressWithNoExtensionIsCachedAsPng() throws Exception {
		String url = base + "head";
		image.jniCmd("{\"cmd\":\"loadImage\",\"params\":{\"url\":\"" + url + "\"}}");
		File cached = new Image(url, true).getCacheFile();
		assertEquals(List.of("loadImageSucc(" + url + ", " + cached.getAbsolutePath() + ")"), settle(1));
		assertTrue(cached.getName().endsWith(".png"));
	}

	@Test
	public void failedDownloadTellsNothingAndCachesNothing() throws Exception {
		String url = base + "missing.png";
		image.jniCmd("{\"cmd\":\"loadImage\",\"params\":{\"url\":\"" + url + "\"}}");
		// a download cut off midway leaves no cache file; either way the load ends, so a later one tries again
		Image missing = new Image(url, true), cut = new Image(base + "cut.png", true);
		ImageLoader.loadImage(missing);
		ImageLoader.loadImage(cut);
		assertTrue(settle(1).isEmpty());
		assertFalse(new Image(url, true).getCacheFile().exists());
		assertFalse(cut.getCacheFile().exists());
		assertFalse(missing.isImageLoading() || cut.isImageLoading());
	}
}
