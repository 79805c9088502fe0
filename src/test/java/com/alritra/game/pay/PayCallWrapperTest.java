package com.alritra.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CServerMgr;
import com.alritra.game.tools.CBufDir;
import com.alritra.gamesdk.activity.AlriTraCardPay;
import com.alritra.gamesdk.activity.AlriTraDiamond;
import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.model.Diamond;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.view.PayCardView;
import com.alritra.gamesdk.view.PayView;
import com.alritra.res.CGetString;
import com.alritra.test.CLocalConfigSln;

import host.EngineLog;
import host.PlatformServer;
import host.PlatformServer.Account;
import host.PlatformServer.Order;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Paying as the game pays: PayCallWrapper.pay through CGameInit.getObject on the running, signed-in
 * game, against the platform stand-in, whose orders stay unpaid; the engine hears purchaseCancled
 * when a purchase did not complete. Diamonds through AlriTra's 3.0 calls, told to the caller's
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCallWrapperTest {
	/** Local test configs: a build without a channel SDK (the SDK's own pay list), and the Egame channel. */
	static final String ALRITRA = "{\"clientId\":\"Android_3.0_alritra\"}", EGAME = "{\"clientId\":\"Android_3.0_aigame\"}";
	static final String CANCELLED = "purchaseCancled()";
	private PlatformServer server;
	private DouDiZhuActivity game;
	private PayCallWrapper pay;
	private Account user;
	/** What the test's own purchase listener was told, as "code result". */
	private final List<String> told = new CopyOnWriteArrayList<>();
	private final AlriTra.PurchaseListener listener = (code, result) -> told.add(code + " " + result);
	/** The diamond order's screens (pay list, card form) and the dialog shown while its status is polled. */
	private AlriTraMainActivity payList, card;
	private Dialog polling;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { CLocalConfigSln.class, CServerMgr.class }) {
			ReflectionHelpers.setStaticField(c, "ins", null);
		}
		ReflectionHelpers.setStaticField(AlriTraDB.class, "db", null);
		AlriTra.userInfo = null;
		AlriTra.appInfo = "";
		AlriTra.isShowDialog = false;
		// the status polls are counted in a static, which a test that ends while its order is polled leaves set
		ReflectionHelpers.setStaticField(AlriTraDiamond.class, "requestNum", 0);
		EngineLog.clear();
		server = PlatformServer.start();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the game with the local test config (none when null), as a tester sets it up. */
	private void startGame(String config) {
		File dir = new File(CBufDir.GetBufDir(CGetString.Get("product")), CGetString.Get("productdir"));
		assertTrue(dir.isDirectory() || dir.mkdirs());
		File file = new File(dir, "config.txt");
		assertTrue(config == null ? !file.exists() || file.delete() : CBufDir.writeFile(file.getPath(), config));
		game = Robolectric.setupActivity(DouDiZhuActivity.class);
		pay = (PayCallWrapper) CGameInit.getObject("com/alritra/game/pay/PayCallWrapper");
	}

	/** The game's auto login, which makes a guest; ends when the engine has its account. */
	private void login() throws Exception {
		((SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper")).jniCmd("{\"cmd\":\"AutoLogin\"}");
		waitFor(() -> EngineLog.calls().toString().contains("setAccount("), 30);
		user = server.accounts.values().iterator().next();
		assertFalse(EngineLog.calls().toString().contains("setAccount(0, -1"));
	}

	/** Runs the game's loopers until done holds, at most the given seconds. */
	private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
		for (long end = System.currentTimeMillis() + seconds * 1000L; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The SDK screen the game was asked to start next, created as Android creates it. */
	private AlriTraMainActivity screen(String action) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null, 10);
		assertEquals(action, next[0].getAction());
		return Robolectric.buildActivity(AlriTraMainActivity.class, next[0]).setup().get();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps row position of the pay list, as a player taps it. */
	private static void tapRow(AlriTraMainActivity payList, int position) {
		ListView list = find(payList.getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Fills the card form as a player does (the face value is picked from its list) and presses pay. */
	private static void payByCard(AlriTraMainActivity card) {
		card.findViewById(AlriTraCardPay.CARD_AMOUNT).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		((EditText) card.findViewById(AlriTraCardPay.CARD_NUMBER)).setText("1234567890123");
		((EditText) card.findViewById(AlriTraCardPay.CARD_PASSWD)).setText("9876543210");
		card.findViewById(AlriTraCardPay.PRICE_BUTTON).performClick();
	}

	private String lastRequest(String path) {
		List<String> all = new ArrayList<>(server.requests);
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).startsWith(path + " ")) {
				return all.get(i);
			}
		}
		return null;
	}

	private Order order(String gameOrderId) {
		for (Order o : new ArrayList<>(server.orders.values())) {
			if (o.gameOrderId.equals(gameOrderId)) {
				return o;
			}
		}
		return null;
	}

	private AlriTraMainActivity payList(String orderId) throws Exception {
		pay.pay(orderId, "6", "b6", "金币", "六元金币", "");
		return screen("com.alritra.pay");
	}

	@Test
	public void aSdkPayTypeOpensThePayListWhoseAlipayRowMakesTheOrderAndEndsUnpaid() throws Exception {
		startGame(ALRITRA);
		login();
		AlriTraMainActivity payList = payList("G1");
		String asked = lastRequest("/v1/pay/paytype/get");
		assertTrue(asked, asked.contains("buttonId=b6") && asked.contains("authInfo=" + user.authInfo));
		assertNotNull(find(payList.getWindow().getDecorView(), PayView.class));
		assertEquals(6, find(payList.getWindow().getDecorView(), ListView.class).getAdapter().getCount());

		tapRow(payList, 0);
		waitFor(() -> EngineLog.calls().contains(CANCELLED), 10);
		String charge = lastRequest("/v1/pay/charge");
		assertTrue(charge, charge.contains("payType=tuyou.ali") && charge.contains("orderPrice=6"));
		Order order = order("G1");
		assertEquals("tuyou.ali", order.payType);
		assertFalse(order.paid);
		assertEquals(List.of(CANCELLED), EngineLog.calls().subList(EngineLog.calls().size() - 1, EngineLog.calls().size()));
	}

	@Test
	public void theYeeRowOpensTheServersPageWhoseCloseWindowClosesBothScreens() throws Exception {
		startGame(ALRITRA);
		login();
		AlriTraMainActivity payList = payList("G2");

		tapRow(payList, 1);
		AlriTraMainActivity page = screen("com.alritra.unionPay");
		Order order = order("G2");
		assertEquals("yee2.card1", order.payType);
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/v1/pay/yee/page?orderPlatformId=" + order.id));

		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String call = html.substring(html.indexOf("_javascript_4_java_.exec(") + 25, html.indexOf(")'>"));
		Object bridge = shadowOf(web).getJavascriptInterface("_javascript_4_java_");
		ReflectionHelpers.callInstanceMethod(bridge, "exec", ClassParameter.from(String.class, new JSONArray("[" + call + "]").getString(0)));
		assertTrue(page.isFinishing());
		assertTrue(payList.isFinishing());
		assertFalse(game.isFinishing());
		assertFalse(order.paid);
	}

	@Test
	public void theCardRowRefusesEmptyFieldsAndAFilledCardGetsTheServersUnpaidAnswer() throws Exception {
		startGame(ALRITRA);
		login();
		tapRow(payList("G3"), 3);
		AlriTraMainActivity card = screen("com.alritra.cardPay");
		assertNotNull(find(card.getWindow().getDecorView(), PayCardView.class));
		int before = server.requests.size();

		card.findViewById(AlriTraCardPay.PRICE_BUTTON).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择充值卡面额", ShadowToast.getTextOfLatestToast());
		((EditText) card.findViewById(AlriTraCardPay.CARD_AMOUNT)).setText("10");
		card.findViewById(AlriTraCardPay.PRICE_BUTTON).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入充值卡卡号码", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests.size());

		payByCard(card);
		waitFor(() -> EngineLog.calls().contains(CANCELLED), 10);
		String charge = lastRequest("/v1/pay/charge");
		assertTrue(charge, charge.contains("payType=tuyou.card.yd") && charge.contains("card_amount=10")
				&& charge.contains("card_number=1234567890123") && charge.contains("orderId=G3"));
		assertFalse(order("G3").paid);
		assertFalse(ShadowToast.showedToast("恭喜付费成功！"));
		assertFalse(game.isFinishing());
	}

	@Test
	public void anotherPayTypeGoesThroughThirdPayToTheChannelSdkItNames() throws Exception {
		startGame(EGAME);
		login();
		pay.pay("G4", "6", "b6", "金币", "六元金币", "");
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10);
		String straight = lastRequest("/v1/pay/straight");
		assertTrue(straight, straight.contains("payType=aigame") && straight.contains("orderId=G4"));
		assertFalse(order("G4").paid);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void aPayTypeThatNoSdkOfThisBuildServesIsReportedToThePlayer() throws Exception {
		startGame(null);
		((SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper")).LoginSNS("momo:u8");
		waitFor(() -> EngineLog.calls().toString().contains("setAccount("), 30);
		server.setPayType("b6", "kugou");

		pay.pay("G5", "6", "b6", "金币", "六元金币", "");
		waitFor(() -> "第三方支付方式出错！".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertTrue(lastRequest("/v1/pay/straight").contains("payType=kugou"));
	}

	@Test
	public void aPayWhileTheServerIsDownClosesTheWaitAndTheEngineHearsItDidNotComplete() throws Exception {
		startGame(ALRITRA);
		login();
		server.stop();
		server = null;
		pay.pay("G7", "6", "b6", "金币", "六元金币", "");
		waitFor(() -> EngineLog.calls().contains(CANCELLED), 10);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payBeforeSignInIsRefusedByTheServerAndOpensNoScreen() throws Exception {
		startGame(ALRITRA);
		pay.pay("G6", "6", "b6", "金币", "六元金币", "");
		waitFor(() -> lastRequest("/v1/pay/paytype/get") != null && ShadowToast.getTextOfLatestToast() != null, 10);
		assertEquals("支付接口输入参数出错！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog != null && dialog.isShowing());
	}

	@Test
	public void requestDiamondListListsTheServersDiamondsWithTheDefaultMarked() throws Exception {
		startGame(ALRITRA);
		login();
		List<List<Diamond>> got = new CopyOnWriteArrayList<>();
		AlriTra.requestDiamondList(new AlriTra.DiamondCallback() {
			public void onSuccess(int code, String result) {
			}

			public void onFailure(int code, String result) {
			}

			public void onComplete(List<Diamond> diamondList) {
				got.add(diamondList);
			}
		});
		waitFor(() -> !got.isEmpty(), 10);
		List<Diamond> list = got.get(0);
		assertEquals(3, list.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(server.diamondList.get(i)[0], list.get(i).diamondId);
			assertEquals(server.diamondList.get(i)[2], list.get(i).price);
			assertEquals(i == 1 ? 1 : 0, list.get(i).isChoose);
		}
	}

	/** Buys 60 diamonds through the SDK's own pay list and its card row, until the status polling starts. */
	private Order buyDiamondsByCard() throws Exception {
		server.setPayType("d60", "alritra");
		AlriTra.payDiamond("d60", "60", "60钻石", "6", "room 3", listener);
		payList = screen("com.alritra.pay");
		tapRow(payList, 3);
		card = screen("com.alritra.cardPay");
		payByCard(card);
		int shown = ShadowDialog.getShownDialogs().size();
		waitFor(() -> ShadowDialog.getShownDialogs().size() > shown, 10);
		polling = ShadowDialog.getLatestDialog();
		assertTrue(polling.isShowing());
		Order order = new ArrayList<>(server.orders.values()).get(server.orders.size() - 1);
		assertEquals("d60", order.prodId);
		assertEquals("tuyou.card.yd", order.payType);
		assertTrue(lastRequest("/v1/pay/diamond/charge").contains("platformOrderId=" + order.id));
		return order;
	}

	private int statusPolls() {
		int n = 0;
		for (String r : new ArrayList<>(server.requests)) {
			n += r.startsWith("/v1/pay/diamond/order/status ") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void payDiamondPollsTheUnpaidOrderUntilItsTriesEndAndTellsTheListenerItFailed() throws Exception {
		startGame(ALRITRA);
		login();
		buyDiamondsByCard();

		waitFor(() -> !told.isEmpty(), 90);
		assertTrue(told.get(0), told.get(0).startsWith("-2 "));
		assertEquals(20, statusPolls());
		assertFalse(polling.isShowing());
		assertTrue(payList.isFinishing() && card.isFinishing());
		assertEquals(0, user.diamonds);
	}

	@Test
	public void aDiamondOrderMarkedPaidTellsTheListenerItSucceeded() throws Exception {
		startGame(ALRITRA);
		login();
		server.markPaid(buyDiamondsByCard().id);

		waitFor(() -> !told.isEmpty(), 10);
		assertTrue(told.get(0), told.get(0).startsWith("0 "));
		assertEquals(1, statusPolls());
		assertFalse(polling.isShowing());
		assertEquals(60, user.diamonds);
		// the next order's polls count from none again
		assertEquals(0, (int) ReflectionHelpers.getStaticField(AlriTraDiamond.class, "requestNum"));
	}

	@Test
	public void pollingWithoutAnAnswerEndsInTheTimeoutToldAsAFailure() throws Exception {
		startGame(ALRITRA);
		login();
		buyDiamondsByCard();
		server.stop();
		server = null;

		waitFor(() -> !told.isEmpty(), 90);
		assertEquals(List.of("-2 请求超时"), told);
		assertFalse(polling.isShowing());
	}

	@Test
	public void consumeDiamondSpendsWhatTheUserHasAndWithTooFewAsksToBuyFirst() throws Exception {
		startGame(ALRITRA);
		login();
		user.diamonds = 30;
		AlriTra.consumeDiamond("p1", "记牌器", "2", "10", "", listener);
		waitFor(() -> !told.isEmpty(), 10);
		assertTrue(told.get(0), told.get(0).startsWith("0 "));
		assertEquals(10, user.diamonds);
		assertNull(shadowOf(game).getNextStartedActivity());

		server.setPayType("d10", "alritra");
		told.clear();
		AlriTra.consumeDiamond("p1", "记牌器", "2", "10", "", listener);
		AlriTraMainActivity payList = screen("com.alritra.pay");
		Order order = new ArrayList<>(server.orders.values()).get(server.orders.size() - 1);
		assertEquals("d10", order.prodId);
		assertEquals(10, user.diamonds);
		assertTrue(told.isEmpty());
		assertNotNull(find(payList.getWindow().getDecorView(), ListView.class));
	}
}
