package com.alritra.game.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.pay.ChinaMobileSMPlay;
import com.alritra.game.pay.eSMState;
import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS: the engine's CSMS.CSendSMS opens the SMS app; China Mobile SMS billing sends its built
 * message and reports the network's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	static final String GOODS = "000000000012", ORDER = "ORDER00000000042";
	private DouDiZhuActivity act;
	private final List<eSMState> states = new ArrayList<>();

	@Before
	public void setUp() {
		act = Robolectric.setupActivity(DouDiZhuActivity.class);
		shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The phone's SMS service, with its one SIM.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public int getPreferredSmsSubscription() {
				return 1;
			}

			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
	}

	@Test
	public void cSendSMSOpensTheSmsAppWithBodyAndNumber() {
		CSMS.CSendSMS("来斗地主吧", "13800000000");
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(Uri.parse("smsto:13800000000"), sms.getData());
		assertEquals("来斗地主吧", sms.getStringExtra("sms_body"));
	}

	@Test
	public void buyOnChinaMobileSendsTheMessageAndReportsSent() throws Exception {
		ChinaMobileSMPlay play = new ChinaMobileSMPlay();
		assertTrue(play.isSupported());
		play.buy(GOODS, ORDER, states::add);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1065800000", sent.getDestinationAddress());
		assertEquals("00" + "000000" + "000000000000" + GOODS + "0000000000000000000000" + ORDER, sent.getText());
		assertTrue(states.isEmpty());

		// The network's answer comes back through the message's SENT intent.
		sent.getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(eSMState.SendOK), states);
	}

	@Test
	public void aFieldOfTheWrongLengthIsErrFormatAndSendsNothing() {
		new ChinaMobileSMPlay().buy("12", ORDER, states::add);
		new ChinaMobileSMPlay().buy(GOODS, ORDER + "9", states::add);
		assertEquals(List.of(eSMState.ErrFormat, eSMState.ErrFormat), states);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void anotherOperatorIsNotSupported() {
		shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		assertFalse(new ChinaMobileSMPlay().isSupported());
	}
}
