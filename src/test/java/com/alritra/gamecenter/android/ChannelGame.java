package com.alritra.gamecenter.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CServerMgr;
import com.alritra.game.tools.CBufDir;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.res.CGetString;
import com.alritra.test.CLocalConfigSln;

import host.EngineLog;
import host.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * The game of one channel build, as a tester makes it: the local test config names the client id
 * "Android_3.0_<channel>" and DouDiZhuActivity starts with it; the platform stand-in answers.
 */
public class ChannelGame {

	/** Resets what the game keeps between runs and starts the platform stand-in. */
	public static PlatformServer reset() throws Exception {
		for (Class<?> c : new Class<?>[] { CLocalConfigSln.class, CServerMgr.class }) {
			ReflectionHelpers.setStaticField(c, "ins", null);
		}
		ReflectionHelpers.setStaticField(AlriTraDB.class, "db", null);
		AlriTra.userInfo = null;
		EngineLog.clear();
		return PlatformServer.start();
	}

	/** Stops the stand-in and forgets the channel build's local test config. */
	public static void end(PlatformServer server) {
		server.stop();
		ReflectionHelpers.setStaticField(CLocalConfigSln.class, "ins", null);
	}

	/** Starts the game of that channel build; returns its activity. */
	public static DouDiZhuActivity start(String channel) {
		File dir = new File(CBufDir.GetBufDir(CGetString.Get("product")), CGetString.Get("productdir"));
		assertTrue(dir.isDirectory() || dir.mkdirs());
		assertTrue(CBufDir.writeFile(new File(dir, "config.txt").getPath(),
				"{\"clientId\":\"Android_3.0_" + channel + "\"}"));
		ReflectionHelpers.setStaticField(CLocalConfigSln.class, "ins", null);
		return Robolectric.setupActivity(DouDiZhuActivity.class);
	}

	public static SNSWrapper sns() {
		return (SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper");
	}

	/** Runs the game's loopers until what is asked for is there (not null), at most 30 s. */
	public static <T> T await(String what, Supplier<T> until) {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T t = until.get();
			if (t != null) {
				return t;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("no " + what);
		return null;
	}

	/** The engine's first call with that name, once it came. */
	public static String engine(String name) {
		return await(name, () -> EngineLog.calls().stream().filter(c -> c.startsWith(name + "(")).findFirst().orElse(null));
	}

	/** The setAccount the engine gets for a signed-in account. */
	public static String loggedIn(PlatformServer.Account a, int isCreate) {
		return "setAccount(" + a.userId + ", " + a.userType + ", " + a.name + ", " + a.authorCode + ", "
				+ PlatformServer.TCP_HOST + ", " + PlatformServer.TCP_PORT + ", " + a.authInfo + ", " + a.password
				+ ", " + isCreate + ")";
	}

	/** The text sent last; the carrier then answers its sent intent that sending failed, as there is none. */
	public static ShadowSmsManager.TextSmsParams smsSentAndFailed() {
		ShadowSmsManager.TextSmsParams sms = await("sms", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null,
				SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		return sms;
	}
}
