package com.talvetra.gamesdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKAuthType;
import com.talvetra.gamesdk.util.MDKRankList;
import com.talvetra.gamesdk.util.MDKSexType;

import host.GameHost;
import host.MomoApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * The Momo SDK as the game's Momo class calls it, against the Momo API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomoSdkTest {
	static final String APPID = "ddz_app", SECRET = "ddz_secret";
	static final String REDIRECT = "http://www.gamestudio.example/api/momo_game";
	private MomoApiServer server;
	private Activity game;

	/** What a LoginListener was told. */
	static class Result implements LoginListener {
		MDKPersional user;
		String code;
		Exception error;
		boolean cancelled;

		public void onSuccess(MDKPersional persional, String loginCode) {
			user = persional;
			code = loginCode;
		}

		public void onFail(Exception e) {
			error = e;
		}

		public void onCancel() {
			cancelled = true;
		}

		boolean told() {
			return user != null || error != null || cancelled;
		}
	}

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { MDKMomo.class, AuthTokenStore.class, HostManager.class, LocationReporter.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		server = MomoApiServer.start();
		server.apps.put(APPID, new String[] { SECRET, REDIRECT });
		server.addUser("1001", "pw1001", "Alice", "F", "北京", 3.5);
		server.addUser("1002", "pw1002", "Bob", "M", "北京", 4.0);
		server.addUser("1003", "pw1003", "Carol", "F", "上海", 5.0);
		server.addUser("1004", "pw1004", "Dave", "M", "北京", 1.0);
		server.befriend("1001", "1002");
		server.befriend("1001", "1003");
		game = Robolectric.setupActivity(Activity.class);
		MDKMomo.defaultMDKMomo().registerWithAppinfo(APPID, SECRET, REDIRECT, "alritra.ddz", game);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a blocking SDK call off the main thread, as the game's tasks do, letting the main looper run. */
	private static <T> T inBackground(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		settle(task::isDone);
		try {
			return task.get();
		} catch (java.util.concurrent.ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	private Result login() throws InterruptedException {
		Result result = new Result();
		MDKMomo.defaultMDKMomo().login(null, result, game);
		settle(result::told);
		return result;
	}

	/** The login page opened by login(), after its post has been sent. */
	private MDKWebLoginActivity openLoginPage(Result result) {
		MDKMomo.defaultMDKMomo().login(null, result, game);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(MDKMomo.REQUEST_AUHT, started.requestCode);
		assertEquals(MDKWebLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(MDKWebLoginActivity.class, started.intent).setup().get();
	}

	/** The page's redirect, to the SDK's redirect URL with a code, once it has taken the user's name and password. */
	private String submitLoginForm(String user, String password) throws Exception {
		String sign = ReflectionHelpers.getStaticField(MDKWebLoginActivity.class, "sessionSign");
		HttpURLConnection conn = GameHost.open("https://login.example/register/?action=login", ("redirect_uri="
				+ URLEncoder.encode(REDIRECT, "UTF-8") + "&appid=" + APPID + "&sign=" + sign
				+ "&client=android&username=" + user + "&password=" + password).getBytes("UTF-8"));
		assertEquals(302, conn.getResponseCode());
		return conn.getHeaderField("Location");
	}

	private static WebView webViewOf(Activity page) {
		ViewGroup content = page.findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private void signIn(String userId) {
		server.tokens.put("token" + userId, userId);
		MDKMomo.defaultMDKMomo().setToken("token" + userId);
	}

	@Test
	public void webLoginSwapsTheCodeForATokenThenVerifiesAndLaterLoginsGoStraightToVerify() throws Exception {
		Result result = new Result();
		MDKWebLoginActivity page = openLoginPage(result);
		String redirect = submitLoginForm("1001", "pw1001");
		WebView web = webViewOf(page);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
		settle(page::isFinishing);
		ShadowActivity shadowPage = shadowOf(page);
		assertEquals(Activity.RESULT_OK, shadowPage.getResultCode());
		String token = shadowPage.getResultIntent().getStringExtra("token");
		assertEquals("1001", server.tokens.get(token));

		MDKMomo.defaultMDKMomo().loginWithAuth(MDKMomo.REQUEST_AUHT, Activity.RESULT_OK, shadowPage.getResultIntent(), game);
		settle(result::told);
		assertNull(result.error);
		assertEquals("1001", result.user.getUserId());
		assertEquals("Alice", result.user.getName());
		assertEquals(MDKSexType.Female, result.user.getSexType());
		assertTrue(result.code.startsWith("v"));
		assertEquals("1001", MDKMomo.defaultMDKMomo().getCurrentUserId());

		server.requests.clear();
		Result again = login();
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertEquals("1001", again.user.getUserId());
		assertEquals(1, server.requests.size());
		assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/game/2/auth/verify {token=" + token + ", appid=" + APPID));
	}

	@Test
	public void aRefusedCodeShowsTheServersErrorAndReturnsNoToken() throws Exception {
		Result result = new Result();
		MDKWebLoginActivity page = openLoginPage(result);
		WebView web = webViewOf(page);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, REDIRECT + "?code=forged");
		settle(() -> ShadowToast.getLatestToast() != null);
		assertEquals("授权码无效", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		assertFalse(MDKMomo.defaultMDKMomo().isAuthorized());
		assertFalse(result.told());
	}

	@Test
	public void aPromptOnThePageAnswersTheScriptWhenClosedFromOutside() throws Exception {
		WebView web = webViewOf(openLoginPage(new Result()));
		JsPromptResult answer = ShadowJsPromptResult.newInstance();
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "https://login.example/register/", "昵称", "", answer));
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.cancel(); // a tap outside the dialog
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(answer).wasCancelled());
	}

	@Test
	public void anExpiredStoredTokenFailsWithTheServersErrorAndIsDropped() throws Exception {
		MDKMomo.defaultMDKMomo().setToken("expired");
		Result result = login();
		MDKException error = (MDKException) result.error;
		assertEquals(30002, error.getErrorCode());
		assertEquals("token 已经过期", error.getMessage());
		assertFalse(MDKMomo.defaultMDKMomo().isAuthorized());
	}

	@Test
	public void logoutDropsTheTokenOnBothSidesAndTheNextLoginAsksAgain() throws Exception {
		signIn("1001");
		assertEquals("1001", login().user.getUserId());
		MDKMomo.defaultMDKMomo().logout();
		assertFalse(MDKMomo.defaultMDKMomo().isAuthorized());
		settle(() -> !server.tokens.containsKey("token1001"));
		assertFalse(server.tokens.containsKey("token1001"));

		MDKMomo.defaultMDKMomo().login(null, new Result(), game);
		assertEquals(MDKWebLoginActivity.class.getName(),
				shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void profileAndFriendsAreTheSignedInUsers() throws Exception {
		signIn("1001");
		MDKPersional me = inBackground(() -> new MDKInfo().getPersonalInfo());
		assertEquals("1001", me.getUserId());
		assertEquals("Alice", me.getDisplayName());
		assertArrayEquals(new String[] { "http://img.gamesdk.example/album/p0/10/p01001_S.jpg" }, me.getSmallPhotoUrls());

		List<MDKUser> friends = inBackground(() -> new MDKInfo().getFriendList(MDKAuthType.getAuthType(0)));
		List<String> names = new ArrayList<>();
		for (MDKUser friend : friends) {
			names.add(friend.getName());
		}
		assertEquals(List.of("Bob", "Carol"), names);
	}

	@Test
	public void ranksComeInTheServersOrder() throws Exception {
		signIn("1001");
		GameHost.locate(39.91, 116.39, 30);

		MDKRankList area = inBackground(() -> new MDKRank().getAreaRankList(100, true, 50, game));
		assertEquals(List.of("1002", "1001", "1004"), ids(area));
		assertEquals("北京", area.getAreaName());
		assertEquals(2, area.getMyRank());
		assertEquals(3.5f, area.getScore(), 0);
		assertTrue(server.requests.toString(), server.requests.toString().contains("lat=39.91"));

		MDKRankList friends = inBackground(() -> new MDKRank().getFriendRankList(100, 50));
		assertEquals(List.of("1003", "1002", "1001"), ids(friends));
		assertEquals(3, friends.getMyRank());
		assertNull(friends.getAreaName());
	}

	private static List<String> ids(List<MDKUser> users) {
		List<String> ids = new ArrayList<>();
		for (MDKUser user : users) {
			ids.add(user.getUserId());
		}
		return ids;
	}

	@Test
	public void callsFailAsMDKExceptionsWhenNotSignedInOrWhenTheServerFails() throws Exception {
		try {
			inBackground(() -> new MDKInfo().getPersonalInfo());
			fail();
		} catch (MDKException e) {
			assertEquals(40102, e.getErrorCode());
			assertEquals("权限验证失败", e.getMessage());
		}
		assertTrue(server.requests.isEmpty());

		signIn("1001");
		server.apis.remove("/game/2/user/me");
		try {
			inBackground(() -> new MDKInfo().getPersonalInfo());
			fail();
		} catch (MDKException e) {
			assertEquals(40107, e.getErrorCode());
		}
		assertNotNull(server.requests.get(0));
	}
}
