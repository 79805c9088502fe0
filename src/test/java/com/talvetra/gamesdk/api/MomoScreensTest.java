package com.talvetra.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.exception.MDKSupportException;
import com.talvetra.gamesdk.util.MDKShareViewType;

import host.GameHost;
import host.MomoApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * The Momo SDK's screens and services as the game and the user start them, against the Momo API
 * stand-in: share, feedback and FAQ, guest bind, the post-login overlays, location, push, the
 * client's tieba screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomoScreensTest {
	static final String APPID = "ddz_app", SECRET = "ddz_secret";
	static final String REDIRECT = "http://www.gamestudio.example/api/momo_game";
	static final String CALLBACK = "alritra.ddz://sdk-host.example?client=momo&backIdentifier=U678";
	private MomoApiServer server;
	private Activity game;
	private Application app;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { MDKMomo.class, AuthTokenStore.class, HostManager.class, LocationReporter.class, MessageFetcher.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		ReflectionHelpers.setStaticField(PushService.class, "wakeLock", null);
		ReflectionHelpers.setStaticField(PushService.class, "powerManager", null);
		server = MomoApiServer.start();
		server.apps.put(APPID, new String[] { SECRET, REDIRECT });
		server.addUser("1001", "pw1001", "Alice", "F", "北京", 3.5);
		server.addUser("1002", "pw1002", "Bob", "M", "北京", 4.0);
		server.addUser("1003", "pw1003", "Carol", "F", "上海", 5.0);
		server.befriend("1001", "1002");
		server.befriend("1001", "1003");
		server.groupNames.put("g7", "周末牌友");
		server.users.get("1001").groups.add("g7");
		app = RuntimeEnvironment.getApplication();
		game = Robolectric.setupActivity(Activity.class);
		MDKMomo.defaultMDKMomo().registerWithAppinfo(APPID, SECRET, REDIRECT, "alritra.ddz", game);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a blocking SDK call off the main thread, as the game's tasks do. */
	private static <T> T inBackground(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		settle(task::isDone);
		try {
			return task.get();
		} catch (java.util.concurrent.ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	private void signIn(String userId) {
		server.tokens.put("token" + userId, userId);
		MDKMomo.defaultMDKMomo().setToken("token" + userId);
	}

	/** Signs in through MDKMomo.login with a stored token, as the game's Momo.login does. */
	private MDKPersional login(String userId) throws InterruptedException {
		signIn(userId);
		final MDKPersional[] user = new MDKPersional[1];
		MDKMomo.defaultMDKMomo().login(null, new LoginListener() {
			public void onSuccess(MDKPersional persional, String loginCode) {
				user[0] = persional;
			}

			public void onFail(Exception e) {
				throw new AssertionError(e);
			}

			public void onCancel() {
			}
		}, game);
		settle(() -> user[0] != null);
		return user[0];
	}

	private void installClient(int versionCode) {
		PackageInfo client = new PackageInfo();
		client.packageName = "com.talvetra.momo";
		client.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(client);
	}

	private static int id(String type, String name) {
		return ResUtil.getIdentifier(RuntimeEnvironment.getApplication(), type, name);
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return (V) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	private static void assertMDKError(int code, Callable<?> call) throws Exception {
		try {
			inBackground(call);
			fail("expected " + code);
		} catch (MDKException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	@Test
	public void feedFriendShareAndFriendRequestReachTheServerWithTheGivenContent() throws Exception {
		signIn("1001");
		inBackground(() -> {
			new MDKOperate().shareToFeed("一起来斗地主", null, "alritra.ddz", "U678");
			new MDKOperate().shareToFriend("1002", "来一局？", null, "alritra.ddz", "U678");
			new MDKOperate().applyBeFriends("1003", "");
			return null;
		});
		assertEquals(Map.of("path", "/game/2/share/feed", "appid", APPID, "content", "一起来斗地主", "callbackurl", CALLBACK, "from", "1001"),
				server.shares.get(0));
		assertEquals("1002", server.shares.get(1).get("userid"));
		assertEquals("来一局？", server.shares.get(1).get("content"));
		assertEquals(Map.of("path", "/game/2/relation/friend/apply", "appid", APPID, "userid", "1003", "reason", "", "from", "1001"),
				server.applies.get(0));

		// the server's refusal, the SDK's own check before any request, and no session at all
		int requests = server.requests.size();
		assertMDKError(30101, () -> {
			new MDKOperate().shareToFriend("9999", "来一局？", null, "alritra.ddz", "U678");
			return null;
		});
		assertMDKError(40105, () -> {
			new MDKOperate().shareToFeed("", null, "alritra.ddz", "U678");
			return null;
		});
		assertEquals(requests + 1, server.requests.size());
		MDKMomo.defaultMDKMomo().logout();
		assertMDKError(40102, () -> {
			new MDKOperate().applyBeFriends("1003", "");
			return null;
		});
		assertEquals(2, server.shares.size());
	}

	@Test
	public void shareScreenShowsItsTabsAndSendsToTheChosenGroup() throws Exception {
		signIn("1001");
		Intent intent = new MDKOperate().getShareWithUiItent(MDKShareViewType.MDKShareViewTypeFriend, "斗地主战绩", "http://pics.example/win.png",
				"alritra.ddz", "U678", game);
		MDKShareActivity screen = Robolectric.buildActivity(MDKShareActivity.class, intent).setup().get();
		View friendsTab = screen.findViewById(id("id", "contact_tab_both"));
		View groupsTab = screen.findViewById(id("id", "contact_tab_group"));
		assertTrue(friendsTab.isSelected());
		assertEquals("好友列表", screen.getTitle());
		Map<Integer, BaseFragment> pages = ReflectionHelpers.getField(screen, "fragments");
		settle(() -> pages.get(1).getContentView() != null
				&& find(pages.get(1).getContentView(), ListView.class).getAdapter().getCount() > 0
				&& find(pages.get(0).getContentView(), ListView.class).getAdapter().getCount() > 0);
		assertEquals(List.of("Bob", "Carol"), rows(find(pages.get(0).getContentView(), ListView.class)));

		groupsTab.performClick();
		assertTrue(groupsTab.isSelected());
		assertFalse(friendsTab.isSelected());
		assertEquals("群组列表", screen.getTitle());
		ListView groups = find(pages.get(1).getContentView(), ListView.class);
		assertEquals(List.of("周末牌友"), rows(groups));
		groups.performItemClick(null, 0, 0);
		settle(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Map<String, String> share = server.shares.get(0);
		assertEquals("/game/2/share/group", share.get("path"));
		assertEquals("g7", share.get("remoteid"));
		assertEquals("斗地主战绩", share.get("content"));
		assertTrue(share.get("image"), share.get("image").startsWith("http://img.gamesdk.example/feedimage/"));
		assertEquals(CALLBACK, share.get("callbackurl"));
	}

	@Test
	public void feedShareScreenPostsTheEditedContent() throws Exception {
		signIn("1001");
		Intent intent = new MDKOperate().getShareWithUiItent(MDKShareViewType.getShareType(2), "今天赢了", null, "alritra.ddz", "U678", game);
		MDKShareFeedActivity screen = Robolectric.buildActivity(MDKShareFeedActivity.class, intent).setup().get();
		EditText content = find(screen.findViewById(android.R.id.content), EditText.class);
		assertEquals("今天赢了", content.getText().toString());
		content.setText("今天赢了三局");
		find(screen.findViewById(android.R.id.content), Button.class).performClick();
		settle(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("今天赢了三局", server.shares.get(0).get("content"));
		assertEquals(CALLBACK, server.shares.get(0).get("callbackurl"));
	}

	@Test
	public void feedbackFromTheGameOpensTheFaqWhoseLinkOpensTheFormThatPostsTheChosenType() throws Exception {
		signIn("1001");
		Intent intent = new MDKOperate().getFeedbackActivityIntent(game);
		MDKQuestionsActivity faq = Robolectric.buildActivity(MDKQuestionsActivity.class, intent).setup().get();
		faq.findViewById(2).performClick();
		Intent next = shadowOf(faq).getNextStartedActivity();
		assertEquals(MDKFeedbackActivity.class.getName(), next.getComponent().getClassName());
		MDKFeedbackActivity form = Robolectric.buildActivity(MDKFeedbackActivity.class, next).setup().get();
		View suggestion = form.findViewById(id("id", "contact_tab_jianyi"));
		assertTrue(form.findViewById(id("id", "contact_tab_zixun")).isSelected());
		suggestion.performClick();
		assertTrue(suggestion.isSelected());
		((EditText) form.findViewById(id("id", "mdk_feedback_edit"))).setText("希望增加癞子玩法");
		form.findViewById(id("id", "mdk_feedback_submit")).performClick();
		// the answer's dialog, not the progress dialog shown while the form is posted
		settle(() -> !server.feedback.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals(Map.of("path", "/game/2/feedback/send", "appid", APPID, "desc", "希望增加癞子玩法",
				"type", String.valueOf(MDKOperate.FeedBack_Type_Suggestion), "from", "1001"), server.feedback.get(0));
		// without the client app the screen offers its download and stays open
		assertEquals("提交成功。您需要下载示例客户端才能够查看客服反馈。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(form.isFinishing());
	}

	@Test
	public void anEmptyOrTooLongFeedbackIsRefusedWithTheScreensOwnMessage() throws Exception {
		signIn("1001");
		installClient(80);
		MDKFeedbackActivity form = Robolectric.setupActivity(MDKFeedbackActivity.class);
		EditText edit = form.findViewById(id("id", "mdk_feedback_edit"));
		View submit = form.findViewById(id("id", "mdk_feedback_submit"));
		edit.setText("   ");
		submit.performClick();
		assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());
		edit.setText(new String(new char[301]).replace('\0', '牌'));
		submit.performClick();
		assertEquals("请输入少于300字的内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.isEmpty());

		// with the client app installed a good form ends the screen; complaints go as "other"
		form.findViewById(id("id", "contact_tab_tousu")).performClick();
		edit.setText("匹配太慢");
		submit.performClick();
		settle(form::isFinishing);
		assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(MDKOperate.FeedBack_Type_Other), server.feedback.get(0).get("type"));
	}

	@Test
	public void faqListsTheServersQuestionsAndOpensADetail() throws Exception {
		signIn("1001");
		MDKQuestionsActivity faq = Robolectric.buildActivity(MDKQuestionsActivity.class, new MDKOperate().getFeedbackActivityIntent(game))
				.setup().get();
		ListView list = faq.findViewById(4);
		settle(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("热门", ((TextView) row.findViewById(id("id", "mdk_question_textView1"))).getText().toString());
		assertEquals("如何绑定账号？", ((TextView) row.findViewById(id("id", "mdk_question_textView2"))).getText().toString());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(id("id", "mdk_question_textView1")).getVisibility());

		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(faq).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("id"));
		MDKQuestionDetailActivity detail = Robolectric.buildActivity(MDKQuestionDetailActivity.class, next).setup().get();
		List<String> texts = new ArrayList<>();
		settle(() -> texts(detail.findViewById(android.R.id.content), texts).contains(server.faq.get(0)[3]));
		assertTrue(texts.toString(), texts.contains("如何绑定账号？"));
		assertTrue(texts.toString(), texts.contains(server.faq.get(0)[3]));
	}

	private static List<String> texts(View root, List<String> texts) {
		texts.clear();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void aGuestIsRefusedTheFaqWithTheScreensNotice() throws Exception {
		MDKMomo.defaultMDKMomo().setGuestToken(inBackground(() -> MDKMomo.defaultMDKMomo().guestAuth()));
		MDKQuestionsActivity faq = Robolectric.setupActivity(MDKQuestionsActivity.class);
		settle(() -> ShadowToast.getLatestToast() != null);
		assertEquals("游客登陆，禁止访问", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) faq.findViewById(4)).getAdapter().getCount());
	}

	@Test
	public void bindTurnsTheGuestIntoTheUserTheClientAuthorisedAndReportsThatUser() throws Exception {
		String guestToken = inBackground(() -> MDKMomo.defaultMDKMomo().guestAuth());
		String guestId = server.tokens.get(guestToken);
		MDKMomo.defaultMDKMomo().setGuestToken(guestToken);
		installClient(80);
		MDKBindActivity bind = Robolectric.buildActivity(MDKBindActivity.class,
				new MDKOperate().getBindActivityIntent(game, "seat=3")).setup().get();
		find(bind.findViewById(android.R.id.content), Button.class).performClick();
		Intent sso = shadowOf(bind).getNextStartedActivityForResult().intent;
		assertEquals("com.talvetra.momo.action.AUTHORIZE", sso.getAction());
		assertEquals(APPID, sso.getStringExtra("appid"));

		// the client app signs Bob in and hands back his token
		server.tokens.put("tokenBob", "1002");
		shadowOf(bind).receiveResult(sso, Activity.RESULT_OK, new Intent().putExtra("token", "tokenBob"));
		settle(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		MDKPersional bound = (MDKPersional) shadowOf(bind).getResultIntent().getSerializableExtra(MDKBindActivity.MDKPERSION);
		assertEquals("1002", bound.getUserId());
		assertEquals("Bob", bound.getName());
		assertEquals("1002", server.bound.get(guestId));
		assertEquals("1002", MDKMomo.defaultMDKMomo().getCurrentUserId());
		assertFalse(MDKMomo.defaultMDKMomo().isGuestAuthorized());
		settle(() -> !server.tokens.containsKey(guestToken));
		assertFalse(server.tokens.containsKey(guestToken));
		// a signed-in account cannot be bound again
		assertMDKError(40110, () -> new MDKOperate().getBindActivityIntent(game, "seat=3"));
	}

	@Test
	public void aTokenTheServerRefusesEndsTheBindWithItsErrorAndKeepsTheGuest() throws Exception {
		String guestToken = inBackground(() -> MDKMomo.defaultMDKMomo().guestAuth());
		MDKMomo.defaultMDKMomo().setGuestToken(guestToken);
		installClient(80);
		MDKBindActivity bind = Robolectric.buildActivity(MDKBindActivity.class,
				new MDKOperate().getBindActivityIntent(game, "seat=3")).setup().get();
		find(bind.findViewById(android.R.id.content), Button.class).performClick();
		Intent sso = shadowOf(bind).getNextStartedActivityForResult().intent;
		shadowOf(bind).receiveResult(sso, Activity.RESULT_OK, new Intent().putExtra("token", "forged"));
		settle(bind::isFinishing);
		assertEquals(30002, shadowOf(bind).getResultCode());
		assertEquals("token 已经过期", shadowOf(bind).getResultIntent().getStringExtra("emsg"));
		assertEquals(guestToken, MDKMomo.defaultMDKMomo().getGuestToken());
		assertFalse(MDKMomo.defaultMDKMomo().isAuthorized());
		assertNotNull(new MDKOperate().getBindActivityIntent(game, "seat=3"));
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Activity.WINDOW_SERVICE))).getViews();
	}

	private TextView windowText(String idName) {
		for (View window : windows()) {
			View text = window.findViewById(id("id", idName));
			if (text != null) {
				return (TextView) text;
			}
		}
		return null;
	}

	@Test
	public void afterLoginTheWelcomeTipOrTheAnnouncementShowsTheServersText() throws Exception {
		login("1001");
		TextView welcome = windowText("txt_welcome");
		assertEquals("Alice,欢迎回来", welcome.getText().toString());
		assertNull(windowText("mdk_view_announcement_textView1"));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertNull(windowText("txt_welcome"));

		server.users.get("1002").notice = "今晚八点双倍积分";
		login("1002");
		TextView notice = windowText("mdk_view_announcement_textView1");
		assertEquals("今晚八点双倍积分", notice.getText().toString());
		assertNull(windowText("txt_welcome"));
		((View) notice.getParent()).findViewById(id("id", "mdk_view_announcement_button1")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(windowText("mdk_view_announcement_textView1"));
		assertEquals("Bob,欢迎回来", windowText("txt_welcome").getText().toString());
	}

	@Test
	public void theAutoLocateTaskPostsTheFixTheBaiduClientReports() throws Exception {
		GameHost.locate(31.23, 121.47, 25);
		login("1001");

		// login started the 15-minute task; run it now as its timer would
		LocationReporter reporter = LocationReporter.getInstance(game);
		Runnable task = ReflectionHelpers.getField(reporter, "locationTask");
		inBackground(() -> {
			task.run();
			return null;
		});
		assertEquals("31.23,121.47,25.0", server.users.get("1001").location);
		assertEquals(31.23, reporter.getLocation().getLatitude(), 1e-9);
		try {
			reporter.locate();
			fail();
		} catch (IllegalThreadStateException e) {
			// a fix is waited for, never on the main thread
		}
		// a second login replaces the task, and logout stops the one running
		// with the main thread busy past the wait, it ends empty, and the client started late is stopped
		LocationFetcher fetcher = new LocationFetcher(game);
		ReflectionHelpers.setField(fetcher, "timeoutMillis", 100);
		FutureTask<Object> late = new FutureTask<>(fetcher::getLocation);
		Thread waiting = new Thread(late);
		waiting.start();
		waiting.join(5000);
		assertNull(late.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse((Boolean) ReflectionHelpers.getField(fetcher.locationClient, "started"));
		login("1001");
		TimerTask second = ReflectionHelpers.getField(reporter, "locationTask");
		MDKMomo.defaultMDKMomo().logout();
		assertFalse(((TimerTask) task).cancel());
		assertFalse(second.cancel());
	}

	private ServiceController<PushService> startPush() {
		MDKMomo.defaultMDKMomo().startPushService();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void pushServiceFetchesMessagesForASignedInUserAndItsTapOpensTheGame() throws Exception {
		login("1001");
		server.users.get("1001").messages.add("好友邀请你来一局");
		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(background));
		ServiceController<PushService> push = startPush();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		settle(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals("推送消息", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("好友邀请你来一局", shown.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf(push.get()).isStoppedBySelf());
		// a second start keeps the one polling loop
		push.startCommand(0, 2);
		Thread.sleep(500);
		assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/game/2/message ")).count());

		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		int requests = server.requests.size();
		new ClickReceiver().onReceive(app, tap);
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, game.getAction());
		assertEquals("alritra.ddz://", game.getDataString());
		settle(() -> server.requests.size() > requests);
		assertTrue(server.requests.get(requests).startsWith("/game/2/message"));

		// stopped from outside, the service ends its loop and lets the wake lock go
		Thread polling = ReflectionHelpers.getField(push.get(), "polling");
		push.destroy();
		polling.join(5000);
		assertFalse(polling.isAlive());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void pushServiceStopsForASignedOutUserAndHoldsNoWakeLock() throws Exception {
		ServiceController<PushService> push = startPush();
		assertTrue(shadowOf(push.get()).isStoppedBySelf());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock == null || !lock.isHeld());
	}

	@Test
	public void momobaIntentIsTheClientsTiebaScreenWithTheSession() throws Exception {
		signIn("1001");
		try {
			new MDKLaunch().getMomobaActivityIntent(game);
			fail();
		} catch (MDKSupportException e) {
			// no client app, or one older than 98
		}
		installClient(98);
		Intent tieba = new MDKLaunch().getMomobaActivityIntent(game);
		assertEquals("com.talvetra.momo.action.TIEBA", tieba.getAction());
		assertEquals("com.talvetra.momo", tieba.getPackage());
		assertEquals(APPID, tieba.getStringExtra("appid"));
		assertEquals(SECRET, tieba.getStringExtra("appsecret"));
		assertEquals("token1001", tieba.getStringExtra(MDKIntentKey.TOKEN));
		assertEquals(154, tieba.getIntExtra(MDKIntentKey.SDKVERSION, 0));
		assertNotNull(tieba.getStringExtra("packagename"));
	}
}
