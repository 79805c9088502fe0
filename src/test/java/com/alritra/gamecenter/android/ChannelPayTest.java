package com.alritra.gamecenter.android;

import static com.alritra.gamecenter.android.ChannelGame.await;
import static com.alritra.gamecenter.android.ChannelGame.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CWndBridge;
import com.alritra.game.pay.PayCallWrapper;
import com.alritra.gamecenter.android.third.Kugou;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.estore.ui.CTEStoreSDKActivity;

import host.EngineLog;
import host.GameHost;
import host.PlatformServer;
import host.PlatformServer.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Paying from the game in a channel build: PayCallWrapper.pay asks the platform stand-in for the
 * pay type, the order is made (v1/pay/straight) and ThirdPay routes it by that pay type to the
 * channel class, whose billing stand-in leaves it unpaid; the test sees what the class reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
	static final String BUTTON = "item6";
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = ChannelGame.reset();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void tearDown() {
		ChannelGame.end(server);
	}

	/** Starts the channel's build, signs in through it, sets the pay type when given, pays from the game. */
	private Order pay(String channel, String payType, String login) {
		ChannelGame.start(channel);
		if (payType != null) {
			server.setPayType(BUTTON, payType);
		}
		ChannelGame.sns().jniCmd("{\"cmd\":\"" + login + "\"}");
		engine("setAccount");
		EngineLog.clear();
		PayCallWrapper pay = (PayCallWrapper) CGameInit.getObject("com/alritra/game/pay/PayCallWrapper");
		pay.pay("G-" + channel, "6", BUTTON, "金币", "", "");
		Order order = await("order", () -> server.orders.isEmpty() ? null : server.orders.values().iterator().next());
		assertEquals(BUTTON, order.prodId);
		assertEquals("G-" + channel, order.gameOrderId);
		assertEquals(6, order.price);
		return order;
	}

	private Order pay(String channel, String payType) {
		return pay(channel, payType, "AutoLogin");
	}

	private static String toast(String text) {
		return await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** What the SDK stand-in or the channel class logged under that tag, once it has logged all that is given. */
	private static String log(String tag, String... parts) {
		return await(tag + " log", () -> {
			String log = ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
			return Arrays.stream(parts).allMatch(log::contains) ? log : null;
		});
	}

	/** The dialog that asks the player to confirm the pay's SMS. */
	private static AlertDialog smsDialog() {
		GameHost.smsService();
		return await("confirm dialog", () -> (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("您将消费6元购买金币")).findFirst().orElse(null));
	}

	/** Confirms the pay's SMS dialog and returns the SMS sent. */
	private static ShadowSmsManager.TextSmsParams confirmSms() {
		smsDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return ChannelGame.smsSentAndFailed();
	}

	/** The pay code the stand-in gives an order (payData.msgOrderCode) and the number its SMS goes to. */
	private static String payCode(Order o) {
		return o.prodId + "#" + o.id;
	}

	private static String phone(Order o) {
		return "1065800" + o.price;
	}

	@Test
	public void qihooSnsPayGets360AuthCodeThenTheOrderAndThe360PayFails() {
		Order o = pay("360sns", null, "switchThirdAccount");
		assertEquals("360.sns", o.payType);
		String straight = await("straight", () -> server.requests.stream().filter(r -> r.startsWith("/v1/pay/straight ")).findFirst().orElse(null));
		assertTrue(straight, straight.matches(".*360snscode=[0-9a-f]{32}.*") && straight.contains("orderId=G-360sns"));
		idle();
		assertFalse(o.paid);
	}

	@Test
	public void huaweiPayFailsAndSaysSo() {
		Order o = pay("huawei", null);
		assertEquals("huawei", o.payType);
		toast("支付失败！");
		assertFalse(o.paid);
	}

	@Test
	public void kugouRechargeEndsWithoutTheRechargedEvent() {
		Order o = pay("kugou", null);
		assertEquals("kugou", o.payType);
		idle();
		// a reply without the charge opens no recharge and does not crash
		Kugou.thirdSDKPay(new AlriTraResponse("{\"cmd\":\"straight\",\"result\":{}}"));
		assertEquals("欢迎回来，kugou", ShadowToast.getTextOfLatestToast());
		assertFalse(o.paid);
	}

	@Test
	public void oppoKebiPayIsRefusedAndNothingReachesTheGame() {
		Order o = pay("oppo", null);
		assertEquals("oppo", o.payType);
		log("GameCenterSDK", "Kebi payment ", " " + o.id + " 1x金币 (金币) 600 ");
		assertTrue(EngineLog.calls().stream().noneMatch(c -> c.startsWith("setPayEnd")));
		assertFalse(o.paid);
	}

	@Test
	public void ydjdBillingFails() {
		Order o = pay("YDJD", null);
		toast("购买道具：[" + payCode(o) + "] 失败！");
		assertFalse(o.paid);
	}

	@Test
	public void lenovoPayFails() {
		Order o = pay("lenovo", null);
		assertEquals("lenovo", o.payType);
		toast("支付失败");
		assertFalse(o.paid);
	}

	@Test
	public void xiaomiPayMarksTheMiSdkAndFails() {
		Order o = pay("mi", null);
		assertEquals("mi", o.payType);
		Context app = RuntimeEnvironment.getApplication();
		await("misdk", () -> app.getSharedPreferences("mi", 0).getBoolean("misdk", false) ? true : null);
		log("xiaomi", "mi pay " + o.id + ": -18004");
		assertFalse(o.paid);
	}

	@Test
	public void duokuPayFails() {
		Order o = pay("duoku", null);
		assertEquals("duoku", o.payType);
		log("duoku", "duokuPay " + o.id + ": -1");
		assertFalse(o.paid);
	}

	@Test
	public void chinaMobileOrdersTheMmBillingPointWhichFails() {
		Order o = pay("chinaMobileTuYou", null);
		assertEquals("yidongmmtuyou.msg", o.payType);
		toast("订购失败：订购失败：移动计费服务不可用");
		assertFalse(o.paid);
	}

	@Test
	public void eftSendsThePaySmsOnceThePlayerConfirms() {
		Order o = pay("alritra", "EFTChinaTelecom.msg");
		ShadowSmsManager.TextSmsParams sms = confirmSms();
		assertEquals(phone(o), sms.getDestinationAddress());
		assertEquals(payCode(o) + "ZT" + o.id, sms.getText());
		toast("抱歉，短信支付失败！");
		assertFalse(o.paid);
	}

	@Test
	public void egamePayFails() {
		Order o = pay("Egame", null);
		assertEquals("aigame", o.payType);
		toast("支付失败");
		assertFalse(o.paid);
	}

	@Test
	public void huafubaoPayIsAnsweredUnpaid() {
		Order o = pay("huafubao", null);
		assertEquals("huafubao", o.payType);
		log("HFQWPay", "merPriv=" + o.id, "amount=600", "goodsId=" + payCode(o));
		assertFalse(o.paid);
	}

	@Test
	public void tyStartsTheEstorePayPageWhichEndsUnpaid() {
		Order o = pay("TY", null);
		assertEquals("TY", o.payType);
		Intent started = await("estore page", () -> {
			ShadowActivity.IntentForResult page = shadowOf(CWndBridge.getins().getMainActivity()).peekNextStartedActivityForResult();
			return page == null ? null : page.intent;
		});
		assertEquals(CTEStoreSDKActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(payCode(o), started.getStringExtra("appcode"));
		assertEquals("6", started.getStringExtra("price"));
		assertEquals("金币", started.getStringExtra("chargeName"));
		assertFalse(o.paid);
	}

	@Test
	public void woStorePayFails() {
		Order o = pay("woStore", null);
		assertEquals("liantong.wo", o.payType);
		toast("联通计费服务不可用");
		assertFalse(o.paid);
	}

	@Test
	public void mdoSendsThePayCodeByTextOnceThePlayerConfirms() {
		Order o = pay("alritra", "mdo");
		ShadowSmsManager.TextSmsParams sms = confirmSms();
		assertEquals(phone(o), sms.getDestinationAddress());
		assertEquals(payCode(o), sms.getText());
		assertFalse(o.paid);
	}

	@Test
	public void zhuoWangPaysAsMdoUnderItsOwnPayType() {
		Order o = pay("alritra", "zhuowang");
		assertEquals(payCode(o), confirmSms().getText());
		assertFalse(o.paid);
	}

	@Test
	public void lingYunSendsCodeChannelAndOrderOnceThePlayerConfirms() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46000");
		Order o = pay("alritra", "linkyun");
		long start = System.nanoTime();
		ShadowSmsManager.TextSmsParams sms = confirmSms();
		// on China Mobile the second text waits without holding the screen
		assertTrue(System.nanoTime() - start < Duration.ofSeconds(4).toNanos());
		assertEquals(phone(o), sms.getDestinationAddress());
		assertEquals(payCode(o) + "linkyun" + o.id, sms.getText());
		assertFalse(o.paid);
	}

	@Test
	public void wandoujiaAndYingYongBaoSayTheirPayIsNotAvailable() {
		Order o = pay("wannew", null);
		assertEquals("wandoujia", o.payType);
		toast(AlriTraLang.THIRD_PAY_FAILD);

		server.orders.clear();
		ShadowToast.reset();
		o = pay("zhaqq", null);
		assertEquals("YingYongBao", o.payType);
		toast(AlriTraLang.THIRD_PAY_FAILD);
	}

	@Test
	public void aPayTypeNoSdkOfTheBuildServesIsReportedAsAnError() {
		Order o = pay("alritra", "nosuchpay");
		toast(AlriTraLang.THIRD_PAY_FAILD);
		assertFalse(o.paid);
	}

	@Test
	public void payDataTheChannelCannotReadIsReportedAndNothingIsOrdered() {
		ChannelGame.start("YDJD");
		ThirdSDKConfig.thirdPaySDK.pay(new AlriTraResponse("{\"result\":{\"orderPlatformId\":\"PO1\"}}"));
		toast(AlriTraLang.PAY_TYPE_ARGUMENT_FAILD);
	}

	@Test
	public void cancellingTheSmsDialogSendsNothing() {
		pay("alritra", "mdo");
		smsDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
