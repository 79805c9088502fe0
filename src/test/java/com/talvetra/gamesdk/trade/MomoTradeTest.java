package com.talvetra.gamesdk.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alritra.game.main.CAppBridge;
import com.estore.sms.iap.TypaySdkActivity;
import com.linktech.paymentmainactivity_sms.PaymentActivity;
import com.talvetra.gamesdk.api.MDKMomo;
import com.talvetra.gamesdk.exception.MDKException;

import host.MomoApiServer;
import host.MomoTrade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Momo cashier as the game's Momo class reaches it (MDKTrade.getIntent, then the Intent
 * started for a result), against the Momo API stand-in; every pay SDK stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomoTradeTest {
	static final String CHINA_MOBILE = "46000", CHINA_TELECOM = "46003";
	static final String WEB_PAY = "http://www.paysite.example/charge";
	private MomoApiServer server;
	private Activity game;

	/** What an IntentListener was told, in order. */
	static class Told implements IntentListener {
		final List<Object> calls = new ArrayList<>();

		public void onSuccess(Intent intent) {
			calls.add(intent);
		}

		public void onCancel() {
			calls.add("cancel");
		}

		public void onFial(Exception error) {
			calls.add(error);
		}
	}

	@Before
	public void setUp() throws Exception {
		for (String c : new String[] { "MDKMomo", "AuthTokenStore", "HostManager", "LocationReporter" }) {
			ReflectionHelpers.setStaticField(Class.forName("com.talvetra.gamesdk.api." + c), "instance", null);
		}
		Application app = RuntimeEnvironment.getApplication();
		CAppBridge.getins().SetCall(() -> app);
		server = MomoApiServer.start();
		server.apps.put("ddz_app", new String[] { "ddz_secret", "http://www.gamestudio.example/api/momo_game" });
		server.addUser("1001", "pw1001", "Alice", "F", "北京", 3.5);
		server.trade.addProduct("p1", "100金币", 0).fee("alipay", 6).fee("gold", 60).fee("mmpay", 6).fee("gamebase", 6)
				.fee("ct_sms", 6).fee("igame", 6).moreUrl = WEB_PAY;
		server.trade.addProduct("p2", "礼包", 1).fee("ct_sms", 2).fee("igame", 2);
		game = Robolectric.setupActivity(Activity.class);
		MDKMomo.defaultMDKMomo().registerWithAppinfo("ddz_app", "ddz_secret", "http://www.gamestudio.example/api/momo_game",
				"alritra.ddz", game);
		server.tokens.put("token1001", "1001");
		MDKMomo.defaultMDKMomo().setToken("token1001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue("did not settle", done.getAsBoolean());
	}

	private Told getIntent(String productId) throws InterruptedException {
		Told told = new Told();
		new MDKTrade().getIntent(productId, "ord1", told, game);
		settle(() -> !told.calls.isEmpty());
		return told;
	}

	private static void simOperator(String code) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(code);
	}

	/** The full cashier for the product, loaded, on a phone with a SIM of the operator. */
	private MDKTradeActivity cashier(String productId, String sim) throws InterruptedException {
		simOperator(sim);
		Intent intent = new MDKTrade().getPayIntent(productId, "ord1", game);
		MDKTradeActivity a = Robolectric.buildActivity(MDKTradeActivity.class, intent).setup().get();
		settle(() -> a.isFinishing() || !a.paymentButtons.isEmpty());
		return a;
	}

	private static List<String> buttons(MDKTradeActivity a) {
		List<String> names = new ArrayList<>();
		for (PaymentButton button : a.paymentButtons) {
			names.add(text(button, "tv_left"));
		}
		return names;
	}

	private static String text(View parent, String id) {
		return ((TextView) parent.findViewById(ResourceUtil.getResourceId(parent.getContext(), "id", id))).getText().toString();
	}

	/** Chooses the index-th channel and presses the pay button. */
	private static void pay(MDKTradeActivity a, int index) {
		a.paymentButtons.get(index).performClick();
		a.findViewById(ResourceUtil.getResourceId(a, "id", "btn_submit")).performClick();
	}

	private boolean asked(String endpoint) {
		return server.requests.toString().contains("/game/2/trade/" + endpoint + " ");
	}

	private boolean anyPaid() {
		for (MomoTrade.Order order : server.trade.orders.values()) {
			if (order.paid) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void getIntentHandsBackTheFullOrTheQuickCashierAsTheProductSays() throws Exception {
		Told full = getIntent("p1");
		Intent intent = (Intent) full.calls.get(0);
		assertEquals(MDKTradeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("p1", intent.getStringExtra("key_product_id"));
		assertEquals("ord1", intent.getStringExtra("key_extend_trade_num"));
		assertTrue(asked("product/quickpay"));

		Told quick = getIntent("p2");
		assertEquals(MDKTradeQuickActivity.class.getName(), ((Intent) quick.calls.get(0)).getComponent().getClassName());
		assertEquals(1, quick.calls.size());
	}

	@Test
	public void getIntentOfAnUnknownProductOrABrokenAnswerFailsOnceWithTheError() throws Exception {
		Told unknown = getIntent("nope");
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, unknown.calls.size());
		MDKException error = (MDKException) ((Exception) unknown.calls.get(0)).getCause();
		assertEquals(30212, error.getErrorCode());
		assertEquals("商品不存在", error.getMessage());

		server.apis.put("/game/2/trade/product/quickpay", r -> new JSONObject());
		Told broken = getIntent("p1");
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, broken.calls.size());
		assertTrue(broken.calls.get(0) instanceof MDKException);
	}

	@Test
	public void theCashierListsTheSimsChannelsAndACarrierPayEndsUnpaid() throws Exception {
		MDKTradeActivity a = cashier("p1", CHINA_MOBILE);
		assertEquals(List.of("支付宝快捷", "游戏币支付", "移动话费", "移动话费", "更多"), buttons(a));
		assertEquals("Alice", text(a.getWindow().getDecorView(), "tv_user_name"));
		assertEquals("100金币", text(a.getWindow().getDecorView(), "tv_product_name"));
		assertEquals("支付金额: 6.0元", text(a.getWindow().getDecorView(), "tv_total_fee"));

		pay(a, 2);
		settle(a::isFinishing);
		assertEquals(30211, shadowOf(a).getResultCode());
		assertTrue(asked("mmpay/sign"));
		assertFalse(asked("alipay/signv2"));
		assertFalse(anyPaid());
	}

	@Test
	public void telecomSimsGetTheTelecomChannelsAndEgameSignsItsOwnOrder() throws Exception {
		MDKTradeActivity a = cashier("p1", CHINA_TELECOM);
		assertEquals(List.of("支付宝快捷", "游戏币支付", "电信话费", "电信话费", "更多"), buttons(a));
		pay(a, 3);
		settle(a::isFinishing);
		assertEquals(30211, shadowOf(a).getResultCode());
		assertTrue(asked("sign/igame"));
		assertFalse(asked("alipay/signv2"));
	}

	@Test
	public void unicomsBroadbandRowOfAMomoIdShorterThan16EndsUnpaid() throws Exception {
		server.trade.products.get("p1").fee("unigame", 6);
		MDKTradeActivity a = cashier("p1", "46001");
		assertEquals(List.of("支付宝快捷", "游戏币支付", "联通话费", "更多"), buttons(a));
		pay(a, 2);
		ShadowActivity shadow = shadowOf(a);
		settle(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		Activity unicom = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		shadow.receiveResult(started.intent, shadowOf(unicom).getResultCode(), shadowOf(unicom).getResultIntent());
		settle(a::isFinishing);
		assertEquals(30211, shadow.getResultCode());
		assertFalse(anyPaid());
	}

	@Test
	public void aDefaultChannelPastTheSimsChannelsStillShowsTheCashier() throws Exception {
		server.trade.products.get("p1").defaultChannel = 3;
		MDKTradeActivity a = cashier("p1", "46001");
		assertEquals(List.of("支付宝快捷", "游戏币支付", "更多"), buttons(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aPayScreenLeftWithoutAnAnswerEndsEitherCashierUnpaid() throws Exception {
		for (int request : new int[] { 112, 113 }) {
			Activity[] cashiers = { cashier("p1", CHINA_MOBILE), quick("p2", CHINA_TELECOM) };
			for (Activity a : cashiers) {
				ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, request),
						ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_CANCELED), ReflectionHelpers.ClassParameter.from(Intent.class, null));
				settle(a::isFinishing);
				assertEquals(30211, shadowOf(a).getResultCode());
			}
		}
		assertFalse(anyPaid());
	}

	@Test
	public void alipayEndsUnpaid() throws Exception {
		MDKTradeActivity a = cashier("p1", CHINA_MOBILE);
		pay(a, 0);
		settle(a::isFinishing);
		assertEquals(30211, shadowOf(a).getResultCode());
		assertTrue(asked("alipay/signv2"));
		assertFalse(anyPaid());
	}

	@Test
	public void moreOpensTheWebPayPageOfTheProductAndReturns40213() throws Exception {
		MDKTradeActivity a = cashier("p1", CHINA_MOBILE);
		a.paymentButtons.get(4).performClick();
		View prompt = a.findViewById(ResourceUtil.getResourceId(a, "id", "tv_more_prompt"));
		assertEquals(View.VISIBLE, prompt.getVisibility());
		pay(a, 4);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(MDKWebPayActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(WEB_PAY, web.getStringExtra("key_pay_url"));
		assertEquals("p1", web.getStringExtra("key_product_id"));
		assertEquals("ddz_app", web.getStringExtra("key_app_id"));
		assertTrue(a.isFinishing());
		assertEquals(40213, shadowOf(a).getResultCode());
	}

	@Test
	public void anUnknownProductFinishesTheCashierWithTheServersError() throws Exception {
		MDKTradeActivity a = cashier("nope", CHINA_MOBILE);
		assertTrue(a.isFinishing());
		assertEquals(30212, shadowOf(a).getResultCode());
		assertEquals("商品不存在", shadowOf(a).getResultIntent().getStringExtra("emsg"));
		assertEquals("nope", shadowOf(a).getResultIntent().getStringExtra("product_id"));
	}

	/** Chooses coin pay, presses pay and confirms "确定要支付60游戏币吗?". */
	private static void payWithCoins(MDKTradeActivity a) throws InterruptedException {
		pay(a, 1);
		settle(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof MProgressDialog) && ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要支付60游戏币吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void coinPayWithTooFewCoinsIsRefusedAndEndsInFailure() throws Exception {
		server.trade.giveCoins("1001", 59);
		MDKTradeActivity a = cashier("p1", CHINA_MOBILE);
		a.paymentButtons.get(1).performClick();
		assertEquals(View.VISIBLE, a.findViewById(ResourceUtil.getResourceId(a, "id", "layout_balance")).getVisibility());
		assertEquals("陌陌币余额: 59陌陌币", text(a.getWindow().getDecorView(), "tv_balance"));
		payWithCoins(a);
		settle(() -> ShadowDialog.getLatestDialog() instanceof MProgressDialog && asked("coin/charge") && ShadowDialog.getLatestDialog().isShowing());
		settle(a::isFinishing);
		assertEquals(30211, shadowOf(a).getResultCode());
		assertFalse(anyPaid());
		assertEquals(59, (int) server.trade.coins.get("1001"));
	}

	@Test
	public void coinPayWithTheCoinsTheTestGaveFinishesOkWithTheTrade() throws Exception {
		server.trade.giveCoins("1001", 100);
		MDKTradeActivity a = cashier("p1", CHINA_MOBILE);
		payWithCoins(a);
		settle(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		MomoTrade.Order order = server.trade.orders.values().iterator().next();
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("p1", data.getStringExtra("product_id"));
		assertEquals(order.tradeNo, data.getStringExtra("trade_number"));
		assertEquals(order.sign, data.getStringExtra("trade_sign"));
		assertEquals("ord1", data.getStringExtra("trade_extendnumber"));
		assertTrue(order.paid);
		assertEquals(40, (int) server.trade.coins.get("1001"));
	}

	/** The quick cashier for the product, started as getIntent hands it on. */
	private MDKTradeQuickActivity quick(String productId, String sim) throws InterruptedException {
		simOperator(sim);
		Intent intent = (Intent) getIntent(productId).calls.get(0);
		return Robolectric.buildActivity(MDKTradeQuickActivity.class, intent).setup().get();
	}

	@Test
	public void quickPayPaysThroughItsFirstChannelAndEndsUnpaid() throws Exception {
		MDKTradeQuickActivity q = quick("p2", CHINA_TELECOM);
		ShadowActivity shadow = shadowOf(q);
		settle(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(112, started.requestCode);
		assertEquals(TypaySdkActivity.class.getName(), started.intent.getComponent().getClassName());
		MomoTrade.Order order = server.trade.orders.values().iterator().next();
		assertEquals("ct_sms", order.channel);
		assertEquals(order.tradeNo, started.intent.getStringExtra("requestId"));

		Activity typay = Robolectric.buildActivity(TypaySdkActivity.class, started.intent).setup().get();
		shadow.receiveResult(started.intent, shadowOf(typay).getResultCode(), shadowOf(typay).getResultIntent());
		settle(q::isFinishing);
		assertEquals(30211, shadow.getResultCode());
		assertFalse(anyPaid());
		assertFalse(asked("ctepay/submit"));
	}

	@Test
	public void quickPayWithoutChannelsForTheSimHandsOverToTheFullCashierAndRelaysItsEnd() throws Exception {
		MDKTradeQuickActivity q = quick("p2", CHINA_MOBILE);
		ShadowActivity shadow = shadowOf(q);
		settle(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(MDKTradeQuickActivity.GOTO_MDKTRADE_ACTIVITY, started.requestCode);
		assertEquals(MDKTradeActivity.class.getName(), started.intent.getComponent().getClassName());
		shadow.receiveResult(started.intent, 40213, null);
		assertTrue(q.isFinishing());
		assertEquals(40213, shadow.getResultCode());
	}

	@Test
	public void quickPayOfAProductGoneMeanwhileFinishesWithTheServersError() throws Exception {
		simOperator(CHINA_TELECOM);
		Intent intent = (Intent) getIntent("p2").calls.get(0);
		server.trade.products.remove("p2");
		MDKTradeQuickActivity q = Robolectric.buildActivity(MDKTradeQuickActivity.class, intent).setup().get();
		settle(q::isFinishing);
		assertEquals(30212, shadowOf(q).getResultCode());
		assertEquals("商品不存在", shadowOf(q).getResultIntent().getStringExtra("emsg"));
		assertNull(shadowOf(q).peekNextStartedActivityForResult());
	}
}
