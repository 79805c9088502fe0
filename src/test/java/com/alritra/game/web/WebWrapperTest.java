package com.alritra.game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;
import com.alritra.gamesdk.api.AlriTra;

import host.EngineLog;
import host.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The game's web views as the engine drives them: WebWrapper from CGameInit.getObject and its
 * jniCmd; the pages' calls back reach the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWrapperTest {
	private DouDiZhuActivity act;
	private WebWrapper web;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(CGameInit.class, "ins", null);
		ReflectionHelpers.setStaticField(CWebs.class, "ins", null);
		act = Robolectric.setupActivity(DouDiZhuActivity.class);
		web = (WebWrapper) CGameInit.getObject("com/alritra/game/web/WebWrapper");
		EngineLog.clear();
	}

	private void cmd(String json) {
		web.jniCmd(json);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastUrl(String id) {
		return shadowOf(CWebs.getIns().getWebView(id)).getLastLoadedUrl();
	}

	@Test
	public void commandsRunOnTheWebViewOfTheirId() {
		cmd("{\"cmd\":\"loadUrl\",\"params\":{\"id\":\"room\",\"url\":\"http://www.game.example/room.html\"}}");
		cmd("{\"cmd\":\"loadUrl\",\"params\":{\"id\":\"EmotionWeb1\",\"url\":\"<p>:)</p>\"}}");
		WebView room = CWebs.getIns().getWebView("room");
		assertEquals("http://www.game.example/room.html", lastUrl("room"));
		assertEquals("<p>:)</p>", shadowOf(CWebs.getIns().getWebView("EmotionWeb1")).getLastLoadDataWithBaseURL().data);
		assertTrue(room.getSettings().getJavaScriptEnabled());

		cmd("{\"cmd\":\"setWeb\",\"params\":{\"id\":\"room\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}}");
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) room.getLayoutParams();
		assertEquals(List.of(10, 20, 300, 200), List.of(lp.leftMargin, lp.topMargin, lp.width, lp.height));
		cmd("{\"cmd\":\"showWeb\",\"params\":{\"id\":\"room\"}}");
		assertSame(act.getRelativeLayout(), room.getParent());
		assertEquals(View.VISIBLE, room.getVisibility());
		cmd("{\"cmd\":\"showWeb\",\"params\":{\"id\":\"room\"}}");
		assertSame(act.getRelativeLayout(), room.getParent());
		cmd("{\"cmd\":\"hideWeb\",\"params\":{\"id\":\"room\"}}");
		assertNull(room.getParent());

		cmd("{\"cmd\":\"native2JS\",\"params\":{\"id\":\"room\",\"js\":\"{\\\"a\\\":\\\"b\\tc\\n\\\"}\"}}");
		assertEquals("javascript:try{myglobal.nativeCallJs(\"{\\\"a\\\":\\\"bc\\\"}\")}catch(e){alert('AndroidJSCallErr')}",
				lastUrl("room"));

		cmd("{\"cmd\":\"openWeb\",\"params\":{\"url\":\"http://www.game.example/bbs\"}}");
		Intent browser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.game.example/bbs"), browser.getData());

		// A command short of a key does nothing.
		cmd("{\"cmd\":\"loadUrl\",\"params\":{\"id\":\"other\"}}");
		assertFalse(CWebs.getIns().webs.containsKey("other"));
		assertTrue(EngineLog.calls().isEmpty());
	}

	@Test
	public void thePagesCallsReachTheEngine() throws Exception {
		cmd("{\"cmd\":\"loadUrl\",\"params\":{\"id\":\"room\",\"url\":\"http://www.game.example/room.html\"}}");
		WebView room = CWebs.getIns().getWebView("room");
		JavaScriptInterface page = (JavaScriptInterface) shadowOf(room).getJavascriptInterface("_javascript_4_java_");
		page.jsCallNative("{\"cmd\":\"enterRoom\",\"room\":3}");
		// The native2JS wrapper's alert when myglobal.nativeCallJs throws.
		JsResult result = new JsResult(r -> { });
		assertTrue(room.getWebChromeClient().onJsAlert(room, "http://www.game.example/room.html", "AndroidJSCallErr", result));
		assertTrue(result.getResult());
		assertFalse(room.getWebChromeClient().onJsAlert(room, "http://www.game.example/room.html", "hello", new JsResult(r -> { })));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("nativeJSCall(room, {\"cmd\":\"enterRoom\",\"room\":3})", "nativeJSCallErr(room)"),
				EngineLog.calls());
	}

	@Test
	public void postLifePicPicksUploadsAndAnswersThePage() throws Exception {
		PlatformServer server = PlatformServer.start();
		try {
			PlatformServer.Account user = server.addAccount(1, "secret7");
			AlriTra.setUid(user.userId);
			user.authorCode = "ac7";
			AlriTra.setAuthCode("ac7");
			assertTrue(postLifePic().contains("\\\"params\\\":{\\\"code\\\":\\\"0\\\",\\\"info\\\":\\\"上传生活照成功\\\"}"));
			assertTrue(server.files.keySet().iterator().next().startsWith("/lifepic/" + user.userId + "_"));
			AlriTra.setAuthCode("");
			assertTrue(postLifePic().contains("\\\"params\\\":{\\\"code\\\":\\\"-1\\\",\\\"info\\\":\\\"上传生活照失败\\\"}"));
			assertEquals(1, server.files.size());
		} finally {
			server.stop();
		}
	}

	/** postLifePic from the "home" page, the picker's photo, and what the page is then told. */
	private String postLifePic() throws Exception {
		cmd("{\"cmd\":\"loadUrl\",\"params\":{\"id\":\"home\",\"url\":\"http://www.game.example/home.html\"}}");
		cmd("{\"cmd\":\"postLifePic\",\"params\":{\"id\":\"home\"}}");
		assertNull(shadowOf(act).getNextStartedActivityForResult());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

		Uri photo = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(act.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
		for (int i = 0; i < 200 && !lastUrl("home").contains("OnPostLifePic"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return lastUrl("home");
	}
}
