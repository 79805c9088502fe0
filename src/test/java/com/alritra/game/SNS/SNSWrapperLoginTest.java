package com.alritra.game.SNS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CServerMgr;
import com.alritra.game.tools.CBufDir;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.res.CGetString;
import com.alritra.test.CLocalConfigSln;

import host.EngineLog;
import host.PlatformServer;
import host.PlatformServer.Account;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Sign-in as the game starts it: SNSWrapper commands through CGameInit.getObject on the running
 * game, against the platform stand-in; what the engine gets is SNSWrapper's setAccount.
 */
@RunWith(RobolectricTestRunner.class)
public class SNSWrapperLoginTest {
	/** The local test config's client id: a build with no channel SDK, which signs in through AlriTra. */
	static final String NO_CHANNEL = "{\"clientId\":\"Android_3.0_alritra\"}";
	static final String AUTO_LOGIN = "{\"cmd\":\"AutoLogin\"}";
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { CLocalConfigSln.class, CServerMgr.class }) {
			ReflectionHelpers.setStaticField(c, "ins", null);
		}
		ReflectionHelpers.setStaticField(AlriTraDB.class, "db", null);
		AlriTra.userInfo = null;
		EngineLog.clear();
		server = PlatformServer.start();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** The local test config's folder, made as a tester makes it, with config.txt when given. */
	private static File testConfig(String config) {
		File dir = new File(CBufDir.GetBufDir(CGetString.Get("product")), CGetString.Get("productdir"));
		assertTrue(dir.isDirectory() || dir.mkdirs());
		if (config != null) {
			assertTrue(CBufDir.writeFile(new File(dir, "config.txt").getPath(), config));
		}
		return dir;
	}

	private static SNSWrapper startGame() {
		Robolectric.setupActivity(DouDiZhuActivity.class);
		return (SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper");
	}

	/** Runs the game's loopers until the engine is told the login's outcome. */
	private static String setAccount() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (String call : EngineLog.calls()) {
				if (call.startsWith("setAccount(")) {
					return call;
				}
			}
			Thread.sleep(20);
		}
		fail("the engine got no setAccount");
		return null;
	}

	private static String loggedIn(Account a, int isCreate) {
		return "setAccount(" + a.userId + ", " + a.userType + ", " + a.name + ", " + a.authorCode + ", "
				+ PlatformServer.TCP_HOST + ", " + PlatformServer.TCP_PORT + ", " + a.authInfo + ", " + a.password
				+ ", " + isCreate + ")";
	}

	private String lastRequest() {
		return server.requests.get(server.requests.size() - 1);
	}

	@Test
	public void autoLoginWithNothingSavedMakesAGuestThatTheNextAutoLoginSignsInto() throws Exception {
		testConfig(NO_CHANNEL);
		SNSWrapper sns = startGame();

		sns.jniCmd(AUTO_LOGIN);
		String first = setAccount();
		assertEquals(1, server.accounts.size());
		Account guest = server.accounts.values().iterator().next();
		assertEquals(0, guest.userType);
		assertTrue(lastRequest().startsWith("/open/v1/user/loginByGuest "));
		assertEquals(loggedIn(guest, 1), first);
		assertArrayEquals(new String[] { String.valueOf(guest.userId), guest.password }, AlriTraDB.getDB().getAll().get(0));
		assertEquals(guest.userId, AlriTra.getUid());

		String firstCode = guest.authorCode;
		EngineLog.clear();
		sns.jniCmd(AUTO_LOGIN);
		String second = setAccount();
		assertEquals(loggedIn(guest, 0), second);
		assertNotEquals(firstCode, guest.authorCode);
		assertEquals(1, server.accounts.size());
		assertTrue(lastRequest(), lastRequest().startsWith("/open/v1/user/loginByTyId "));
		assertTrue(lastRequest().contains("userId=" + guest.userId) && lastRequest().contains("userPwd=" + guest.password));
	}

	@Test
	public void autoLoginWithAnOldDeviceIdGetsThatDevicesAccountAndAnUnknownOneFallsBackToGuest() throws Exception {
		testConfig(NO_CHANNEL);
		Account owner = server.addAccount(1, "secret77");
		server.devices.put("old-dev-7", owner.userId);
		SNSWrapper sns = startGame();
		File oldDevice = new File(SDKBufDir.GetBufDir(), "deviceid");
		assertTrue(CBufDir.writeFile(oldDevice.getPath(), "old-dev-7\n"));

		sns.jniCmd(AUTO_LOGIN);
		String call = setAccount();
		assertEquals(loggedIn(owner, 0), call);
		assertTrue(lastRequest().startsWith("/open/v1/user/getAccountByDevId ") && lastRequest().contains("deviceId=old-dev-7"));
		assertArrayEquals(new String[] { String.valueOf(owner.userId), "secret77" }, AlriTraDB.getDB().getAll().get(0));

		AlriTra.clearUserInfo();
		assertTrue(CBufDir.writeFile(oldDevice.getPath(), "unknown-dev"));
		EngineLog.clear();
		sns.jniCmd(AUTO_LOGIN);
		call = setAccount();
		assertEquals(2, server.accounts.size());
		Account guest = server.accounts.get(owner.userId + 1);
		assertEquals(loggedIn(guest, 1), call);
		List<String> last = server.requests.subList(server.requests.size() - 2, server.requests.size());
		assertTrue(last.get(0).startsWith("/open/v1/user/getAccountByDevId ") && last.get(0).contains("deviceId=unknown-dev"));
		assertTrue(last.get(1).startsWith("/open/v1/user/loginByGuest "));
	}

	@Test
	public void aRefusedSavedPasswordOrNoServerTellsTheEngineItFailed() throws Exception {
		testConfig(NO_CHANNEL);
		Account user = server.addAccount(1, "right123");
		SNSWrapper sns = startGame();
		AlriTraDB.getDB().doAction("insert", String.valueOf(user.userId), "wrong123");

		sns.jniCmd(AUTO_LOGIN);
		assertEquals("setAccount(0, -1, , , , 0, , , 0)", setAccount());
		assertTrue(lastRequest().startsWith("/open/v1/user/loginByTyId ") && lastRequest().contains("userPwd=wrong123"));
		assertEquals("", user.authorCode);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog != null && dialog.isShowing());

		server.stop();
		server = null;
		EngineLog.clear();
		sns.jniCmd(AUTO_LOGIN);
		assertEquals("setAccount(0, -1, , , , 0, , , 0)", setAccount());
	}

	@Test
	public void oneKeyRegistRegistersANewUserAndSignsIn() throws Exception {
		SNSWrapper sns = startGame();

		sns.jniCmd("{\"cmd\":\"oneKeyRegist\"}");
		String call = setAccount();
		assertTrue(lastRequest().startsWith("/open/v1/user/registerTyId "));
		assertEquals(1, server.accounts.size());
		Account user = server.accounts.values().iterator().next();
		assertEquals(1, user.userType);
		assertTrue(user.password.matches("^[a-zA-Z0-9]\\w{5,21}$"));
		assertEquals(loggedIn(user, 1), call);
		assertArrayEquals(new String[] { String.valueOf(user.userId), user.password }, AlriTraDB.getDB().getAll().get(0));
	}

	/** Makes the call as the engine does, from its GL thread, which has no Looper; what it throws is thrown here. */
	private static void fromTheEngine(Runnable call) throws Exception {
		FutureTask<Void> task = new FutureTask<>(call, null);
		new Thread(task, "GLThread").start();
		task.get();
	}

	@Test
	public void loginSnsSignsInByTheSnsIdAndTheSameIdIsTheSameAccount() throws Exception {
		SNSWrapper sns = startGame();

		fromTheEngine(() -> sns.LoginSNS("momo:u42"));
		fromTheEngine(sns::exitGame);
		String first = setAccount();
		assertTrue(lastRequest().startsWith("/open/v1/user/loginBySnsIdNew ") && lastRequest().contains("snsId=momo:u42"));
		Account account = server.accounts.get(server.sns.get("momo:u42"));
		assertEquals(loggedIn(account, 1), first);

		EngineLog.clear();
		fromTheEngine(() -> sns.LoginSNS("momo:u42"));
		String second = setAccount();
		assertEquals(loggedIn(account, 0), second);
		assertEquals(1, server.accounts.size());

		EngineLog.clear();
		sns.LoginSNS("momo:u43");
		setAccount();
		assertEquals(2, server.accounts.size());
		assertNotEquals(server.sns.get("momo:u42"), server.sns.get("momo:u43"));
	}

	@Test
	public void withTheLocalTestConfigALoginWritesConfigTxtWithTheGameServerAndUid() throws Exception {
		File dir = testConfig(null);
		SNSWrapper sns = startGame();

		sns.jniCmd("{\"cmd\":\"oneKeyRegist\"}");
		setAccount();
		Account user = server.accounts.values().iterator().next();
		JSONObject config = new JSONObject(CBufDir.readFile(new File(dir, "config.txt").getPath()));
		assertEquals(PlatformServer.TCP_HOST, config.getString("server"));
		assertEquals(PlatformServer.TCP_PORT, config.getInt("port"));
		assertEquals(user.userId, config.getInt("uid"));
		assertEquals(AlriTra.getServer(), config.getString("urlServer"));
		assertEquals(AlriTra.getClientId(), config.getString("clientId"));
	}
}
