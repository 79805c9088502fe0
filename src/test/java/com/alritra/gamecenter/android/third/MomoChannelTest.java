package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.pay.PayCallWrapper;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CServerMgr;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.test.CLocalConfigSln;
import com.talvetra.gamesdk.api.MDKMomo;
import com.talvetra.gamesdk.api.MDKWebLoginActivity;
import com.talvetra.gamesdk.trade.MDKTradeActivity;

import host.EngineLog;
import host.GameHost;
import host.MomoApiServer;
import host.PlatformServer;
import host.PlatformServer.Account;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Momo channel of this build as the game drives it: SNSWrapper's AutoLogin through the Momo
 * SDK (its web login page on the Momo stand-in) to the platform's sns login, and PayCallWrapper's
 * pay to the Momo cashier; the engine's side is host.EngineLog.
 */
@RunWith(RobolectricTestRunner.class)
public class MomoChannelTest {
	public static final String APPID = "ddz_momo_app", SECRET = "ddz_momo_secret";
	public static final String REDIRECT = "http://www.gamestudio.example/api/momo_game";
	static final String AUTO_LOGIN = "{\"cmd\":\"AutoLogin\"}";
	private MomoApiServer momo;
	private PlatformServer platform;
	private DouDiZhuActivity game;
	private SNSWrapper sns;

	/** Drops what an earlier game in this JVM left in the platform's, the Momo SDK's and the channel's statics. */
	public static void resetStatics() throws Exception {
		for (Class<?> c : new Class<?>[] { CLocalConfigSln.class, CServerMgr.class }) {
			ReflectionHelpers.setStaticField(c, "ins", null);
		}
		for (String c : new String[] { "MDKMomo", "AuthTokenStore", "HostManager", "LocationReporter" }) {
			ReflectionHelpers.setStaticField(Class.forName("com.talvetra.gamesdk.api." + c), "instance", null);
		}
		for (String f : new String[] { "persional", "userID", "_momoUserId", "_login_code", "_friendList", "_inviteFriendList", "me" }) {
			ReflectionHelpers.setStaticField(Momo.class, f, null);
		}
		ReflectionHelpers.setStaticField(AlriTraDB.class, "db", null);
		AlriTra.userInfo = null;
	}

	@Before
	public void setUp() throws Exception {
		resetStatics();
		EngineLog.clear();
		momo = MomoApiServer.start();
		platform = PlatformServer.start();
		momo.apps.put(APPID, new String[] { SECRET, REDIRECT });
		momo.addUser("1001", "pw1001", "Alice", "F", "北京", 3.5);
		momo.addUser("1002", "pw1002", "Bob", "M", "北京", 4.0);
		momo.befriend("1001", "1002");
		game = Robolectric.setupActivity(DouDiZhuActivity.class);
		sns = (SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper");
	}

	@After
	public void tearDown() {
		momo.stop();
		platform.stop();
	}

	/** Runs the game's loopers and background work until done (or 20 s). */
	public static void settle(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean();) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine calls starting with prefix, in order. */
	public static List<String> engine(String prefix) {
		List<String> calls = new ArrayList<>();
		for (String call : EngineLog.calls()) {
			if (call.startsWith(prefix)) {
				calls.add(call);
			}
		}
		return calls;
	}

	/** The JSON of the engine's nativeOnCall calls with that cmd. */
	public static List<JSONObject> onCall(String cmd) {
		List<JSONObject> calls = new ArrayList<>();
		for (String call : engine("nativeOnCall(")) {
			JSONObject json;
			try {
				json = new JSONObject(call.substring("nativeOnCall(".length(), call.length() - 1));
			} catch (JSONException e) {
				throw new AssertionError(call, e);
			}
			if (json.optString("cmd").equals(cmd)) {
				calls.add(json);
			}
		}
		return calls;
	}

	private String loggedIn(Account a, int isCreate) {
		return "setAccount(" + a.userId + ", " + a.userType + ", " + a.name + ", " + a.authorCode + ", "
				+ PlatformServer.TCP_HOST + ", " + PlatformServer.TCP_PORT + ", " + a.authInfo + ", " + a.password
				+ ", " + isCreate + ")";
	}

	/** AutoLogin until the Momo login page is asked for. */
	private ShadowActivity.IntentForResult autoLoginToTheLoginPage() throws Exception {
		sns.jniCmd(AUTO_LOGIN);
		settle(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(MDKMomo.REQUEST_AUHT, started.requestCode);
		assertEquals(MDKWebLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	/** The user signs in on the page: its form posts name and password, and the page follows the redirect. */
	private MDKWebLoginActivity signInOnThePage(ShadowActivity.IntentForResult started, String user, String password) throws Exception {
		MDKWebLoginActivity page = Robolectric.buildActivity(MDKWebLoginActivity.class, started.intent).setup().get();
		String sign = ReflectionHelpers.getStaticField(MDKWebLoginActivity.class, "sessionSign");
		HttpURLConnection conn = GameHost.open("https://login.example/register/?action=login", ("redirect_uri="
				+ URLEncoder.encode(REDIRECT, "UTF-8") + "&appid=" + APPID + "&sign=" + sign
				+ "&client=android&username=" + user + "&password=" + password).getBytes("UTF-8"));
		assertEquals(302, conn.getResponseCode());
		ViewGroup content = page.findViewById(android.R.id.content);
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, conn.getHeaderField("Location")));
		settle(page::isFinishing);
		return page;
	}

	@Test
	public void autoLoginSignsInOnTheMomoPageThenToTheGameByTheMomoIdAndTellsTheEngineWhoItIs() throws Exception {
		ShadowActivity.IntentForResult started = autoLoginToTheLoginPage();
		ShadowActivity page = shadowOf(signInOnThePage(started, "1001", "pw1001"));
		assertEquals(Activity.RESULT_OK, page.getResultCode());

		shadowOf(game).receiveResult(started.intent, page.getResultCode(), page.getResultIntent());
		settle(() -> !engine("setAccount(").isEmpty());
		Account account = platform.accounts.get(platform.sns.get("momo:1001"));
		assertEquals(List.of(loggedIn(account, 1)), engine("setAccount("));
		String request = platform.requests.get(platform.requests.size() - 1);
		assertTrue(request, request.startsWith("/open/v1/user/loginBySnsIdNew ") && request.contains("snsId=momo:1001"));
		assertTrue(Momo._login_code.startsWith("v") && request.contains("snsToken=" + Momo._login_code));

		List<JSONObject> me = onCall("setRank");
		assertEquals(1, me.size());
		assertEquals("momo", me.get(0).getString("share"));
		assertEquals(-2, me.get(0).getJSONObject("params").getInt("RankType"));
		JSONObject rank = me.get(0).getJSONObject("params").getJSONObject("rank");
		assertEquals("1001", rank.getString("id"));
		assertEquals("Alice", rank.getString("userName"));
		assertEquals(1, rank.getInt("gender"));
		assertEquals(350, rank.getInt("score"));
		assertEquals("本地", rank.getString("distance"));
		assertEquals(1, Momo._friendList.size());
		assertTrue(onCall("loginErr").isEmpty());
	}

	@Test
	public void theStartsOwnMomoDataLetsAPersonSignIn() throws Exception {
		momo.stop();
		momo = (MomoApiServer) GameHost.SERVERS[0].call();
		ShadowActivity.IntentForResult started = autoLoginToTheLoginPage();
		ShadowActivity page = shadowOf(signInOnThePage(started, "2001", "ddz2001"));
		shadowOf(game).receiveResult(started.intent, page.getResultCode(), page.getResultIntent());
		settle(() -> !engine("setAccount(").isEmpty());
		assertEquals(1, engine("setAccount(").size());
		assertNotNull(platform.sns.get("momo:2001"));
		assertEquals("张三", onCall("setRank").get(0).getJSONObject("params").getJSONObject("rank").getString("userName"));
	}

	@Test
	public void aCancelledPageOrARefusedTokenReachesTheEngineAsLoginErr() throws Exception {
		ShadowActivity.IntentForResult started = autoLoginToTheLoginPage();
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		settle(() -> !engine("nativeOnCall(").isEmpty());
		assertEquals("授权被用户主动取消", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("nativeOnCall({\"share\":\"momo\",\"cmd\":\"loginErr\",\"params\":{\"code\":0}})"), engine("nativeOnCall("));

		EngineLog.clear();
		MDKMomo.defaultMDKMomo().setToken("expired");
		sns.jniCmd(AUTO_LOGIN);
		settle(() -> !engine("nativeOnCall(").isEmpty());
		assertEquals(List.of("nativeOnCall({\"share\":\"momo\",\"cmd\":\"loginErr\",\"params\":{\"code\":10086}})"), engine("nativeOnCall("));
		assertEquals("token已过期或无效，是否立即重新授权？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(MDKMomo.defaultMDKMomo().isAuthorized());
		assertTrue(engine("setAccount(").isEmpty());
		assertNull(platform.sns.get("momo:1001"));
	}

	/** Signed in to Momo as Alice and to the game by her Momo id; then the game pays for button d6. */
	private void signInAndPay() throws Exception {
		momo.tokens.put("token1001", "1001");
		MDKMomo.defaultMDKMomo().setToken("token1001");
		sns.jniCmd(AUTO_LOGIN);
		settle(() -> !engine("setAccount(").isEmpty());
		EngineLog.clear();
		((PayCallWrapper) CGameInit.getObject("com/alritra/game/pay/PayCallWrapper")).pay("g77", "6", "d6", "100金币", "", "");
	}

	@Test
	public void payOpensTheMomoCashierForTheOrderAndItsResultEndsThePayInTheEngine() throws Exception {
		// the platform names the product the game asked for, the button id, as the Momo product
		momo.trade.addProduct("d6", "100金币", 0).fee("gold", 60).fee("alipay", 6);
		signInAndPay();
		settle(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertNotNull(momo.requests.toString(), started);
		assertEquals(1234, started.requestCode);
		assertEquals(MDKTradeActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("d6", started.intent.getStringExtra("key_product_id"));
		assertEquals("PO100001", started.intent.getStringExtra("key_extend_trade_num"));
		assertEquals("momo", platform.orders.get("PO100001").payType);
		assertTrue(engine("nativeOnCall(").isEmpty());

		MDKTradeActivity cashier = Robolectric.buildActivity(MDKTradeActivity.class, started.intent).setup().get();
		settle(() -> !((List<?>) ReflectionHelpers.getField(cashier, "paymentButtons")).isEmpty());
		cashier.onBackPressed();
		assertTrue(cashier.isFinishing());
		shadowOf(game).receiveResult(started.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
		settle(() -> !engine("nativeOnCall(").isEmpty());
		assertEquals(List.of("nativeOnCall({\"share\":\"momo\",\"cmd\":\"setPayEnd\"})"), engine("nativeOnCall("));
		assertFalse(platform.orders.get("PO100001").paid);
		assertTrue(momo.trade.orders.isEmpty());
	}

	@Test
	public void aCashierMomoRefusesEndsThePayInTheEngineWithNoCashier() throws Exception {
		signInAndPay();
		settle(() -> !engine("nativeOnCall(").isEmpty());
		assertEquals(List.of("nativeOnCall({\"share\":\"momo\",\"cmd\":\"setPayEnd\"})"), engine("nativeOnCall("));
		assertEquals("获取intent失败", ShadowToast.getTextOfLatestToast());
		assertTrue(momo.requests.toString(), momo.requests.toString().contains("/game/2/trade/product/quickpay {"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
