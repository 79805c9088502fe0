package com.alritra.gamecenter.android;

import static com.alritra.gamecenter.android.ChannelGame.engine;
import static com.alritra.gamecenter.android.ChannelGame.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.gamecenter.android.third.Kugou;
import com.alritra.gamecenter.android.third.Qihoo;
import com.alritra.gamecenter.android.third.QihooSNS;
import com.alritra.gamesdk.api.AlriTra;

import host.EngineLog;
import host.PlatformServer;
import host.PlatformServer.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Channel sign-in as the game starts it: with client_default set to a channel (the local test
 * config), the channel's SDK stand-in signs a user in, the channel class hands "<prefix>:<id>" to
 * AlriTra.snsLogin against the platform stand-in, and the engine gets SNSWrapper's setAccount.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {
	static final String AUTO_LOGIN = "{\"cmd\":\"AutoLogin\"}";
	static final String FAILED = "setAccount(0, -1, , , , 0, , , 0)";
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = ChannelGame.reset();
	}

	@After
	public void tearDown() {
		ChannelGame.end(server);
	}

	/** The sns ids the platform has seen, in the order it saw them. */
	private List<String> snsIds() {
		return new ArrayList<>(server.sns.keySet());
	}

	/** Starts the channel's build, auto logs in and checks the engine got the account of "<prefix>:<id>". */
	private Account autoLogin(String channel, String prefix) {
		ChannelGame.start(channel);
		ChannelGame.sns().jniCmd(AUTO_LOGIN);
		String call = engine("setAccount");
		assertEquals(1, server.sns.size());
		String snsId = snsIds().get(0);
		assertTrue(snsId, snsId.matches(prefix + ":[0-9a-zA-Z]+"));
		assertTrue(lastRequest().startsWith("/open/v1/user/loginBySnsIdNew ") && lastRequest().contains("snsId=" + snsId));
		Account account = server.accounts.get(server.sns.get(snsId));
		assertEquals(loggedIn(account, 1).replace(account.name, userName(call)), call);
		return account;
	}

	private String lastRequest() {
		return server.requests.get(server.requests.size() - 1);
	}

	private static String userName(String setAccount) {
		return setAccount.split(", ")[2];
	}

	@Test
	public void huaweiSignsInWithTheHuaweiAccount() {
		Account a = autoLogin("huawei", "huawei");
		assertTrue(engine("setAccount").contains(", " + a.name + ", "));
	}

	@Test
	public void kugouSignsInByTheKugouUserAndTheEngineGetsItsNickname() {
		autoLogin("kugou", "kugou");
		assertEquals("kugou", userName(engine("setAccount")));
		assertEquals("kugou", Kugou.getUserName());
	}

	@Test
	public void closingTheKugouLoginPageTellsTheEngineTheLoginFailed() {
		ChannelGame.start("kugou");
		Object events = ReflectionHelpers.getStaticField(Kugou.class, "mOnPlatformEventListener");
		((com.kuyou.platform.ui.api.OnPlatformEventListener) events).onEventOccur(5, null);
		assertEquals(FAILED, engine("setAccount"));
		assertEquals("退出登录界面", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oppoSignsInWithTheGameCentreUser() {
		Account a = autoLogin("nearme", "oppo");
		assertTrue(engine("setAccount").contains(", " + a.name + ", "));
	}

	@Test
	public void ydjdSignsInWithTheUserTheGameBaseReported() {
		autoLogin("YDJD", "gamejd");
	}

	@Test
	public void xiaomiSignsInWithTheMiUserAndSession() {
		autoLogin("mi", "mi");
		assertTrue(lastRequest().contains("snsToken="));
		assertFalse(lastRequest().contains("snsToken=&") || lastRequest().endsWith("snsToken="));
	}

	@Test
	public void duokuSignsInWithTheDuokuUser() {
		autoLogin("duoku", "duoku");
	}

	@Test
	public void qihooThirdLoginSignsInByTheAuthorizationCodeAndLaterAutoLoginsGoThrough360() {
		ChannelGame.start("360");
		SNSWrapper sns = ChannelGame.sns();
		sns.jniCmd("{\"cmd\":\"thirdLogin\"}");
		String first = engine("setAccount");
		String snsId = snsIds().get(0);
		assertTrue(snsId, snsId.matches("360:c\\d+"));
		Account account = server.accounts.get(server.sns.get(snsId));
		assertEquals(loggedIn(account, 1), first);
		assertEquals(4, new LoginConfig().getMode());

		EngineLog.clear();
		sns.jniCmd(AUTO_LOGIN);
		String again = engine("setAccount");
		assertEquals(loggedIn(account, 0), again);
		assertTrue(lastRequest().contains("snsId=" + snsId));
	}

	@Test
	public void aQihooAnswerWithoutDataFallsBackToTheAlriTraLogin() {
		ChannelGame.start("360");
		Qihoo.mLoginCallback.onFinished("null");
		String call = engine("setAccount");
		assertTrue(server.sns.isEmpty());
		Account guest = server.accounts.values().iterator().next();
		assertEquals(loggedIn(guest, 1), call);
		// so does an answer refusing the login
		EngineLog.clear();
		Qihoo.mLoginCallback.onFinished("{\"errno\":4010201,\"errmsg\":\"refused\"}");
		engine("setAccount");
		assertTrue(server.sns.isEmpty());
	}

	@Test
	public void qihooSnsSwitchSignsInWithTheSocialUserThenAutoLoginUsesIt() {
		ChannelGame.start("360sns");
		SNSWrapper sns = ChannelGame.sns();
		sns.jniCmd("{\"cmd\":\"switchThirdAccount\"}");
		String first = engine("setAccount");
		String snsId = snsIds().get(0);
		assertTrue(snsId, snsId.matches("360:\\d+"));
		assertEquals("360用户" + snsId.substring(4), AlriTra._realName);
		assertTrue(lastRequest().matches(".*snsToken=[0-9a-f]{32}.*"));
		assertEquals(loggedIn(server.accounts.get(server.sns.get(snsId)), 1), first);

		EngineLog.clear();
		sns.jniCmd(AUTO_LOGIN);
		engine("setAccount");
		assertEquals(1, server.sns.size());
		assertTrue(lastRequest().contains("snsId=" + snsId));
	}

	@Test
	public void aRefused360SocialLoginTellsTheEngineItFailed() {
		ChannelGame.start("360sns");
		QihooSNS.mLoginCallback.onFinished("{\"errno\":4010201,\"data\":null}");
		assertEquals(FAILED, engine("setAccount"));
		assertTrue(server.sns.isEmpty());
	}

	@Test
	public void exitGameEndsTheChannelSdkAndWithoutOneDoesNothing() {
		Intent kugouFailed = new Intent("com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED");
		ChannelGame.start("kugou");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(kugouFailed));
		ChannelGame.sns().jniCmd("{\"cmd\":\"exitGame\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(kugouFailed));

		ChannelGame.start("alritra");
		assertNull(ThirdSDKConfig.thirdSDK);
		ChannelGame.sns().jniCmd("{\"cmd\":\"exitGame\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
