package com.alritra.game.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;
import com.alritra.ssl.connect.ConnectionChangeReceiver;
import com.alritra.ssl.connect.OnNetCall;

import java.util.ArrayList;
import java.util.Collections;

import host.EngineLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The engine's commands to CToast, VibrateWrapper and CNetState, on the objects getObject hands it
 * from the running game, made on the engine's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolCommandsTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// A fresh game whose CNetState is the receiver's only observer (statics outlive a test).
		ReflectionHelpers.setStaticField(CGameInit.class, "ins", null);
		ReflectionHelpers.setField(ConnectionChangeReceiver.getIns(), "obs", new ArrayList<OnNetCall>());
		Robolectric.setupActivity(DouDiZhuActivity.class);
		EngineLog.clear();
	}

	static void engine(String key, String cmd) throws Exception {
		Object wrapper = CGameInit.getObject(key);
		Thread gl = new Thread(() -> {
			try {
				wrapper.getClass().getMethod("jniCmd", String.class).invoke(wrapper, cmd);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}, "GLThread");
		gl.start();
		gl.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void toastShowsTheEnginesText() throws Exception {
		engine("com/alritra/game/tools/CToast", "{\"cmd\":\"toast\",\"params\":{\"msg\":\"今日任务已完成\"}}");
		assertEquals("今日任务已完成", ShadowToast.getTextOfLatestToast());
		int shown = ShadowToast.shownToastCount();
		engine("com/alritra/game/tools/CToast", "{\"cmd\":\"show\",\"params\":{\"msg\":\"x\"}}");
		engine("com/alritra/game/tools/CToast", "toast");
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void vibrateVibratesForTheGivenTimeAndCancels() throws Exception {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		engine("com/alritra/recorder/VibrateWrapper", "{\"cmd\":\"vibrate\",\"params\":{\"time\":300}}");
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		engine("com/alritra/recorder/VibrateWrapper", "{\"cmd\":\"cancel\"}");
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aConnectivityChangeReachesTheEngine() throws Exception {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		net(cm, ConnectivityManager.TYPE_WIFI, 0, false);
		net(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, false);
		EngineLog.clear();

		net(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, true);
		assertEquals(Collections.singletonList("nativeSetNetState(2)"), EngineLog.calls());
		net(cm, ConnectivityManager.TYPE_WIFI, 0, true);
		net(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, false);
		assertEquals("the same state again is not news", 2, EngineLog.calls().size());
		assertEquals("nativeSetNetState(1)", EngineLog.calls().get(1));

		engine("com/alritra/game/tools/CNetState", "{\"cmd\":\"getNetState\"}");
		assertEquals("nativeSetNetState(1)", EngineLog.calls().get(2));
	}

	/** The network of one type comes or goes, and Android says the connectivity changed. */
	void net(ShadowConnectivityManager cm, int type, int subType, boolean up) {
		cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, subType, true, up ? NetworkInfo.State.CONNECTED
				: NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
