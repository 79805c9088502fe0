package com.lc.pay;

import static com.alritra.gamecenter.android.ChannelGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.telephony.SmsManager;

import com.alritra.gamecenter.android.ChannelGame;

import host.GameHost;
import host.WoPayServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LingChuang's Wo+ pay: woPay posts the signed order to the Wo+ pay stand-in and texts the pay SMS
 * its answer names; the phone's SMS stack has no carrier, so the caller's PayResult hears payFailed.
 */
@RunWith(RobolectricTestRunner.class)
public class LingChuangPayTest {
	private WoPayServer wo;
	private Activity act;
	private final List<String> results = new CopyOnWriteArrayList<>();
	private final PayResult result = new PayResult() {
		public void paySucdess() {
			results.add("paid");
		}

		public void payFailed() {
			results.add("failed");
		}
	};

	@Before
	public void setUp() throws Exception {
		wo = WoPayServer.start();
		wo.apps.put("9000123", "斗地主");
		act = Robolectric.setupActivity(Activity.class);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		GameHost.smsService();
	}

	/** every pay closes its wait; the test ends only once the dialog's own thread has closed it */
	@After
	public void tearDown() {
		wo.stop();
		ProgressDialog wait = ReflectionHelpers.getStaticField(PayTools.class, "mProgressDialog");
		await("the wait closed", () -> wait.isShowing() ? null : true);
	}

	private List<String> pay(String appKey) {
		LingChuangPay.woPay(appKey, "斗地主", "60钻石", 6, result, act, "ch01", "LC1001");
		return await("pay result", () -> {
			if (results.isEmpty() && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null) {
				ChannelGame.smsSentAndFailed();
			}
			return results.isEmpty() ? null : results;
		});
	}

	@Test
	public void woPayPostsTheSignedOrderAndTextsThePaySmsWhoseFailureReachesTheCaller() throws Exception {
		assertEquals(Collections.singletonList("failed"), pay("9000123"));
		assertEquals(1, wo.orders.size());
		JSONObject order = wo.orders.get(0);
		assertEquals("LC1001", order.getString("outTradeNo"));
		assertEquals("ch01", order.getString("callbackData"));
		assertEquals(6, order.getInt("totalFee"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10655566", sms.getDestinationAddress());
		assertEquals("WOPAY#WO100001#6", sms.getText());
		assertEquals("计费60钻石失败，请重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrderTheServerRefusesFailsWithoutAnSmsAndClosesTheWait() {
		assertEquals(Collections.singletonList("failed"), pay("9000999"));
		assertTrue(wo.orders.isEmpty());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void withoutTheServerThePayFails() throws Exception {
		wo.stop();
		assertEquals(Collections.singletonList("failed"), pay("9000123"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		wo = WoPayServer.start();
	}
}
