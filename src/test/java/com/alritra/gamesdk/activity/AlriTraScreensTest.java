package com.alritra.gamesdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CServerMgr;
import com.alritra.game.tools.CBufDir;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraInterface;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.view.FriendManageView;
import com.alritra.gamesdk.view.LoginContainer;
import com.alritra.gamesdk.view.LoginDropDown;
import com.alritra.gamesdk.view.BBS.BBSContainer;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The AlriTra SDK's screens (AlriTraMainActivity, one view per action) as the game opens them
 * (SNSWrapper commands through CGameInit.getObject, or the AlriTra call) and a person fills them,
 * against the platform stand-in; what the engine gets is SNSWrapper's setAccount/setAccountString.
 */
@RunWith(RobolectricTestRunner.class)
public class AlriTraScreensTest {
	/** The local test config's client id: no channel SDK, so AutoLogin signs in through AlriTra. */
	static final String NO_CHANNEL = "{\"clientId\":\"Android_3.0_alritra\"}";
	static final String SWITCH = "{\"cmd\":\"switchAccount\"}";
	private PlatformServer server;
	private DouDiZhuActivity game;
	private SNSWrapper sns;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { CLocalConfigSln.class, CServerMgr.class }) {
			ReflectionHelpers.setStaticField(c, "ins", null);
		}
		ReflectionHelpers.setStaticField(AlriTraDB.class, "db", null);
		AlriTra.userInfo = null;
		AlriTra.authInfo = null;
		AlriTra.setUid(0);
		AlriTra.setAuthCode(null);
		AlriTra.passwdChangeNum = 0;
		EngineLog.clear();
		server = PlatformServer.start();
		File dir = new File(CBufDir.GetBufDir(CGetString.Get("product")), CGetString.Get("productdir"));
		assertTrue(dir.isDirectory() || dir.mkdirs());
		assertTrue(CBufDir.writeFile(new File(dir, "config.txt").getPath(), NO_CHANNEL));
		game = Robolectric.setupActivity(DouDiZhuActivity.class);
		sns = (SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper (its clock too) while the background HTTP goes on, until done holds. */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Runs the loopers a while, for what should not come. */
	private static void pause() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
	}

	/** Does action and returns the text of the toast it brings, at once or after the HTTP. */
	private static String toastOf(Runnable action) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		action.run();
		settle(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String press(AlriTraMainActivity screen, String button) throws InterruptedException {
		return toastOf(() -> button(screen, button).performClick());
	}

	/** The engine calls named name, with their arguments. */
	private static List<String> engine(String name) {
		List<String> got = new ArrayList<>();
		for (String call : EngineLog.calls()) {
			if (call.startsWith(name + "(")) {
				got.add(call);
			}
		}
		return got;
	}

	/** The one setAccountString the engine got, its argument as JSON. */
	private static JSONObject accountString() throws Exception {
		settle(() -> !engine("setAccountString").isEmpty());
		String call = engine("setAccountString").get(0);
		return new JSONObject(call.substring("setAccountString(".length(), call.length() - 1));
	}

	private static String loggedIn(Account a, int isCreate) {
		return "setAccount(" + a.userId + ", " + a.userType + ", " + a.name + ", " + a.authorCode + ", "
				+ PlatformServer.TCP_HOST + ", " + PlatformServer.TCP_PORT + ", " + a.authInfo + ", " + a.password
				+ ", " + isCreate + ")";
	}

	/** The game's AutoLogin, with what is saved (nothing: a new guest); returns the engine's setAccount. */
	private String autoLogin() throws Exception {
		EngineLog.clear();
		sns.jniCmd("{\"cmd\":\"AutoLogin\"}");
		settle(() -> !engine("setAccount").isEmpty());
		String call = engine("setAccount").get(0);
		EngineLog.clear();
		return call;
	}

	@Test
	public void aGuestAnswerWithoutAUserIdStillReachesTheEngine() throws Exception {
		autoLogin();
		AlriTraLogin.loginResult(null, null, null).onComplete("", "{\"cmd\":\"guest\",\"result\":{}}");
		settle(() -> !engine("setAccount").isEmpty());
	}

	private Account signIn(Account saved) throws Exception {
		AlriTraDB.getDB().doAction("insert", String.valueOf(saved.userId), saved.password);
		String call = autoLogin();
		assertEquals(loggedIn(saved, 0), call);
		return saved;
	}

	private int requests(String path) {
		int n = 0;
		for (String r : new ArrayList<>(server.requests)) {
			n += r.startsWith(path + " ") ? 1 : 0;
		}
		return n;
	}

	private String lastRequest() {
		return server.requests.get(server.requests.size() - 1);
	}

	/** Follows the AlriTraMainActivity that from started and runs it up. */
	private static AlriTraMainActivity nextScreen(Activity from, String action) throws InterruptedException {
		Intent[] next = new Intent[1];
		settle(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(AlriTraMainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(action, next[0].getAction());
		return Robolectric.buildActivity(AlriTraMainActivity.class, next[0]).setup().get();
	}

	private AlriTraMainActivity command(String cmd, String action) throws InterruptedException {
		sns.jniCmd(cmd);
		return nextScreen(game, action);
	}

	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	private static Button button(AlriTraMainActivity screen, String text) {
		for (Button b : views(screen.view, Button.class)) {
			if (b.getText().toString().equals(text)) {
				return b;
			}
		}
		fail("no button " + text);
		return null;
	}

	private static boolean shows(View root, String text) {
		for (TextView t : views(root, TextView.class)) {
			if (t.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void switchAccountListsTheSavedAccountsAndAPickedOneLogsIn() throws Exception {
		Account first = server.addAccount(1, "alpha123"), second = server.addAccount(1, "bravo456");
		AlriTraDB.getDB().doAction("insert", String.valueOf(first.userId), first.password);
		AlriTraDB.getDB().doAction("insert", String.valueOf(second.userId), second.password);

		AlriTraMainActivity screen = command(SWITCH, AlriTraLang.ACTION_LOGIN);
		EditText name = (EditText) screen.findViewById(AlriTraLogin.TEXT_USERNAME);
		EditText pwd = (EditText) screen.findViewById(AlriTraLogin.TEXT_PASSWD);
		assertEquals(String.valueOf(second.userId), name.getText().toString());
		assertEquals(second.password, pwd.getText().toString());

		LoginDropDown dropDown = ((LoginContainer) screen.view).loginView.dropDown;
		((ViewGroup) name.getParent()).getChildAt(3).performClick(); // the arrow at the end of the name row
		assertEquals(View.VISIBLE, dropDown.getVisibility());
		List<TextView> rows = views(dropDown, TextView.class);
		assertEquals(2, rows.size());
		assertEquals(String.valueOf(second.userId), rows.get(0).getText().toString());
		rows.get(1).performClick();
		assertEquals(View.GONE, dropDown.getVisibility());
		assertEquals(String.valueOf(first.userId), name.getText().toString());
		assertEquals(first.password, pwd.getText().toString());

		button(screen, "登录").performClick();
		settle(() -> !engine("setAccount").isEmpty());
		assertEquals(List.of(loggedIn(first, 0)), engine("setAccount"));
		assertTrue(lastRequest().startsWith("/open/v1/user/loginByTyId ") && lastRequest().contains("userId=" + first.userId));
		assertTrue(screen.isFinishing());
		assertArrayEquals(new String[] { String.valueOf(first.userId), first.password }, AlriTraDB.getDB().getAll().get(0));
	}

	@Test
	public void theLoginScreenRefusesEmptyFieldsShowsTheServersRefusalAndRegistersInOneSecond() throws Exception {
		Account user = server.addAccount(1, "right123");
		user.email = "player@dizhu.example";
		AlriTraMainActivity screen = command(SWITCH, AlriTraLang.ACTION_LOGIN);
		assertNull(((LoginContainer) screen.view).loginView.dropDown);
		assertFalse(shows(screen.view, "一秒注册")); // this build's appId (6) has no one-second register

		int sent = server.requests.size();
		assertEquals(AlriTraLang.PASSWORD_INVALID_FORMAT, press(screen, "登录"));
		pause();
		assertEquals(sent, server.requests.size());
		((EditText) screen.findViewById(AlriTraLogin.TEXT_USERNAME)).setText(user.email);
		EditText pwd = (EditText) screen.findViewById(AlriTraLogin.TEXT_PASSWD);
		pwd.setText("wrong123");
		assertEquals("密码错误", press(screen, "登录"));
		assertTrue(lastRequest().startsWith("/open/v1/user/loginByEmail ") && lastRequest().contains("mail=" + user.email));
		assertFalse(screen.isFinishing());
		assertTrue(engine("setAccount").isEmpty());

		pwd.setText(user.password);
		button(screen, "登录").performClick();
		settle(() -> !engine("setAccount").isEmpty());
		assertEquals(List.of(loggedIn(user, 0)), engine("setAccount"));
		assertTrue(screen.isFinishing());

		// a game whose appId shows the button
		AlriTra.init(game, 3, AlriTra.getClientId(), AlriTra.getServer());
		EngineLog.clear();
		screen = command(SWITCH, AlriTraLang.ACTION_LOGIN);
		button(screen, "一秒注册").performClick();
		settle(() -> !engine("setAccount").isEmpty());
		Account made = server.accounts.get(AlriTra.getUid());
		assertEquals(2, server.accounts.size());
		assertEquals(1, made.userType);
		assertEquals(List.of(loggedIn(made, 1)), engine("setAccount"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void upgradeAccountBindsAnEmailUnlessMalformedOrTakenAndTheEngineGetsTheUser() throws Exception {
		server.addAccount(1, "other123").email = "taken@dizhu.example";
		autoLogin();
		Account guest = server.accounts.get(AlriTra.getUid());
		assertEquals(0, guest.userType);

		AlriTraMainActivity screen = command("{\"cmd\":\"upgradeAccount\"}", AlriTraLang.ACTION_UPGRADE);
		button(screen, AlriTraLang.UPGRADE_EMAIL).performClick();
		EditText mail = (EditText) screen.findViewById(AlriTraUpgrade.TEXT_USERNAME);
		mail.setText("guest@dizhu");
		assertEquals("请输入正确的邮箱地址！", press(screen, "绑定邮箱"));
		pause();
		assertEquals(0, requests("/open/v1/user/bindEmail"));

		mail.setText("taken@dizhu.example");
		assertEquals("该账号已绑定邮箱", press(screen, "绑定邮箱"));
		assertEquals(0, guest.userType);
		assertTrue(engine("setAccount").isEmpty());

		mail.setText("guest@dizhu.example");
		assertEquals(AlriTraLang.EMAIL_SUCCESS_REGISTER, press(screen, "绑定邮箱"));
		assertEquals("guest@dizhu.example", guest.email);
		assertEquals(1, guest.userType);
		assertEquals(List.of(loggedIn(guest, 0)), engine("setAccount"));
		assertArrayEquals(new String[] { guest.email, guest.password }, AlriTraDB.getDB().getAll().get(0));

		// closed and opened again, the screen still hears when its bind text has gone out
		ReflectionHelpers.callInstanceMethod(screen, "onDestroy");
		command("{\"cmd\":\"upgradeAccount\"}", AlriTraLang.ACTION_UPGRADE);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.getIntentFilter().hasAction("SENT_SMS_ACTION")));
	}

	@Test
	public void editPasswordLetsAGuestSetOneThenChangeItOnlyWithTheOldOneAndTheNewOneLogsIn() throws Exception {
		autoLogin();
		Account guest = server.accounts.get(AlriTra.getUid());
		AlriTraMainActivity screen = command("{\"cmd\":\"editPassword\"}", AlriTraLang.ACTION_EDIT_PWD_GUEST);
		List<EditText> in = views(screen.view, EditText.class);
		assertEquals(2, in.size());
		in.get(0).setText("mine123");
		in.get(1).setText("mine123");
		assertEquals("密码修改成功！", press(screen, "确定"));
		assertTrue(screen.isFinishing());
		assertEquals("mine123", guest.password);

		AlriTra.passwdChangeNum = 0; // the game starts again: what the SDK knows comes from the login
		String call = autoLogin();
		assertEquals(loggedIn(guest, 0), call);
		assertTrue(lastRequest().contains("userPwd=mine123"));
		screen = command("{\"cmd\":\"editPassword\"}", AlriTraLang.ACTION_EDIT_PWD_USER);
		in = views(screen.view, EditText.class);
		assertEquals(3, in.size());
		in.get(0).setText("wrong123");
		in.get(1).setText("ours456");
		in.get(2).setText("ours456");
		assertEquals("原密码错误", press(screen, "确定"));
		assertFalse(screen.isFinishing());
		in.get(0).setText("mine123");
		assertEquals("密码修改成功！", press(screen, "确定"));
		assertTrue(screen.isFinishing());

		call = autoLogin();
		assertEquals(loggedIn(guest, 0), call);
		assertEquals("ours456", guest.password);
		assertTrue(lastRequest().contains("userPwd=ours456"));
	}

	@Test
	public void forgotPasswordTextsThePasswordToTheTypedBoundPhoneOnly() throws Exception {
		Account user = server.addAccount(1, "phone123");
		user.mobile = "13800138000";
		AlriTraMainActivity login = command(SWITCH, AlriTraLang.ACTION_LOGIN);
		button(login, "忘记密码").performClick();
		assertTrue(login.isFinishing());
		AlriTraMainActivity screen = nextScreen(login, AlriTraLang.ACTION_FORGET_PASSWORD);
		EditText phone = views(screen.view, EditText.class).get(0);

		phone.setText("1380013");
		assertEquals("请输入正确的手机号码！", press(screen, "获取密码"));
		phone.setText("13900139000");
		assertEquals("该手机号码没有绑定账号", press(screen, "获取密码"));
		assertEquals(1, requests("/open/v1/user/sms"));
		assertTrue(server.sms.isEmpty());

		phone.setText("13800138000");
		assertEquals("密码已通过短信发送到您的手机，请查收！", press(screen, "获取密码"));
		assertTrue(lastRequest().contains("mobile=13800138000") && lastRequest().contains("type=forget"));
		assertEquals(1, server.sms.size());
		assertEquals("13800138000", server.sms.get(0)[0]);
		assertTrue(server.sms.get(0)[1].contains(user.password));
		assertTrue(screen.isFinishing());
		nextScreen(screen, AlriTraLang.ACTION_LOGIN);
	}

	@Test
	public void showBBSOpensTheForumPageOfTheSignedInUserAndNothingBefore() throws Exception {
		assertEquals(AlriTraLang.LOGIN_NO, toastOf(() -> sns.jniCmd("{\"cmd\":\"showBBS\"}")));
		assertNull(shadowOf(game).getNextStartedActivity());

		autoLogin();
		Account guest = server.accounts.get(AlriTra.getUid());
		AlriTraMainActivity screen = command("{\"cmd\":\"showBBS\"}", AlriTraLang.ACTION_BBS);
		String url = shadowOf(((BBSContainer) screen.view).webview).getLastLoadedUrl();
		assertTrue(url, url.startsWith(AlriTra.getServer() + BBSContainer.FORUM_PATH + "?"));
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("欢迎，" + guest.name));
		}
		button(screen, "返回").performClick();
		assertTrue(screen.isFinishing());
	}

	/** Calls an AlriTra friend method and returns what its callback got: "ok result" or "code info". */
	private static String friendCall(Consumer<AlriTraInterface.FriendCallback> call) throws Exception {
		String[] got = new String[1];
		call.accept(new AlriTraInterface.FriendCallback() {
			public void onSuccess(int code, String result) {
				got[0] = "ok " + result;
			}

			public void onFailure(int code, String result) {
				got[0] = code + " " + result;
			}
		});
		settle(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void friendListAddDelAnswerThroughTheirCallbacksAndInviteFriendOpensTheFriendCenter() throws Exception {
		Account me = server.addAccount(1, "mine123"), pal = server.addAccount(1, "pal12345"), other = server.addAccount(1, "other123");
		me.friends.add(pal.userId);
		pal.friends.add(me.userId);
		signIn(me);

		String list = friendCall(AlriTra::friendList);
		assertEquals(String.valueOf(pal.userId), new JSONObject(list.substring(3)).getJSONObject("result")
				.getJSONArray("friends").getJSONObject(0).getString("friendId"));
		assertTrue(friendCall(cb -> AlriTra.friendAdd(String.valueOf(other.userId), cb)).startsWith("ok "));
		assertTrue(other.requests.contains(me.userId));
		assertEquals("4 用户不存在", friendCall(cb -> AlriTra.friendAdd("99999", cb)));
		assertTrue(friendCall(cb -> AlriTra.friendDel(String.valueOf(pal.userId), cb)).startsWith("ok "));
		assertTrue(me.friends.isEmpty() && pal.friends.isEmpty());
		assertEquals("4 不是好友", friendCall(cb -> AlriTra.friendDel(String.valueOf(pal.userId), cb)));

		me.friends.add(other.userId);
		AlriTra.inviteFriend();
		AlriTraMainActivity screen = nextScreen(game, AlriTraLang.ACTION_FRIEND_INVITE);
		assertTrue(screen.view instanceof FriendManageView);
		settle(() -> shows(screen.view, other.name + "  (ID:" + other.userId + ")"));
		views(screen.view, EditText.class).get(0).setText(String.valueOf(pal.userId));
		assertEquals("好友添加请求已发送！", press(screen, "加为好友"));
		assertTrue(pal.requests.contains(me.userId));
	}

	@Test
	public void setUserInfoStoresTheFieldsAndTheEngineGetsTheAnswerOnlyWhenSignedIn() throws Exception {
		String cmd = "{\"cmd\":\"setUserInfo\",\"params\":{\"sex\":1,\"name\":\"牌神\",\"address\":\"北京\","
				+ "\"truename\":\"张三\",\"phonenumber\":\"13800138000\",\"idcardno\":\"110101199001011234\"}}";
		sns.jniCmd(cmd);
		settle(() -> requests("/open/v1/user/setInfo") == 1);
		pause();
		assertTrue(engine("setAccountString").isEmpty());
		Account me = signIn(server.addAccount(1, "mine123"));

		sns.jniCmd(cmd);
		JSONObject answer = accountString().getJSONObject("result");
		assertEquals(Map.of("nickName", "牌神", "trueName", "张三", "address", "北京", "idCard", "110101199001011234",
				"phoneNum", "13800138000", "sex", "1"), me.info);
		assertEquals("牌神", answer.getString("nickName"));
		assertEquals(me.userId, answer.getInt("userId"));
	}

	@Test
	public void aPickedHeadIsSavedAndUploadedAndAPresetHeadIsSetBothTellingTheEngine() throws Exception {
		autoLogin();
		Account me = server.accounts.get(AlriTra.getUid());
		File png = new File(game.getCacheDir(), "picked.png");
		Bitmap bm = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		sns.jniCmd("{\"cmd\":\"userDefineHead\"}");
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(game).receiveResult(pick, Activity.RESULT_CANCELED, null);
		sns.jniCmd("{\"cmd\":\"userDefineHead\"}");
		pick = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		JSONObject answer = accountString().getJSONObject("result");
		assertEquals(1, requests("/open/v1/user/uploadHead"));
		File saved = new File(CBufDir.GetBufDir(CGetString.Get("product")), "user_new_head.jpg");
		String path = "/head/" + me.userId + "_1.jpg";
		assertArrayEquals(Files.readAllBytes(saved.toPath()), server.files.get(path));
		assertEquals(AlriTra.getServer() + path.substring(1), me.headUrl);
		assertEquals(me.headUrl, answer.getString("headUrl"));

		EngineLog.clear();
		String preset = AlriTra.getServer() + "heads/preset3.png";
		sns.jniCmd("{\"cmd\":\"setPreHeadUrl\",\"params\":{\"url\":\"" + preset + "\"}}");
		assertEquals(preset, accountString().getJSONObject("result").getString("headUrl"));
		assertEquals(preset, me.headUrl);
	}
}
