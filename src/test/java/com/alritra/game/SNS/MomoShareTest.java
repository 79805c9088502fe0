package com.alritra.game.SNS;

import static com.alritra.gamecenter.android.third.MomoChannelTest.APPID;
import static com.alritra.gamecenter.android.third.MomoChannelTest.REDIRECT;
import static com.alritra.gamecenter.android.third.MomoChannelTest.SECRET;
import static com.alritra.gamecenter.android.third.MomoChannelTest.engine;
import static com.alritra.gamecenter.android.third.MomoChannelTest.onCall;
import static com.alritra.gamecenter.android.third.MomoChannelTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Vibrator;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;
import com.alritra.gamecenter.android.third.Momo;
import com.alritra.gamecenter.android.third.MomoChannelTest;
import com.alritra.gamesdk.util.Base64;
import com.talvetra.gamesdk.api.MDKMomo;
import com.talvetra.gamesdk.api.MDKQuestionsActivity;
import com.talvetra.gamesdk.api.MDKWebLoginActivity;

import host.EngineLog;
import host.GameHost;
import host.MomoApiServer;
import host.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's share and Momo social commands as native code sends them: ShareWrapper.share through
 * CGameInit.getObject on the running game, signed in to Momo as Alice; what the engine gets is
 * ShareWrapper's nativeOnCall.
 */
@RunWith(RobolectricTestRunner.class)
public class MomoShareTest {
	private MomoApiServer momo;
	private PlatformServer platform;
	private DouDiZhuActivity game;
	private ShareWrapper share;

	@Before
	public void setUp() throws Exception {
		MomoChannelTest.resetStatics();
		EngineLog.clear();
		momo = MomoApiServer.start();
		platform = PlatformServer.start();
		momo.apps.put(APPID, new String[] { SECRET, REDIRECT });
		momo.addUser("1001", "pw1001", "Alice", "F", "北京", 3.5);
		momo.addUser("1002", "pw1002", "Bob", "M", "北京", 4.0);
		momo.addUser("1003", "pw1003", "Carol", "F", "上海", 5.0);
		momo.addUser("1004", "pw1004", "Dave", "M", "北京", 1.0);
		momo.addUser("C0000C0000", "", "客服", "F", "", 0);
		momo.befriend("1001", "1002");
		momo.befriend("1001", "1003");
		momo.befriend("1001", "C0000C0000");
		momo.tokens.put("token1001", "1001");
		game = Robolectric.setupActivity(DouDiZhuActivity.class);
		share = (ShareWrapper) CGameInit.getObject("com/alritra/game/SNS/ShareWrapper");
		MDKMomo.defaultMDKMomo().setToken("token1001");
		((SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper")).jniCmd("{\"cmd\":\"AutoLogin\"}");
		settle(() -> !engine("setAccount(").isEmpty() && Momo._friendList != null);
		assertEquals(1, engine("setAccount(").size());
		EngineLog.clear();
	}

	@After
	public void tearDown() {
		momo.stop();
		platform.stop();
	}

	private void momo(String cmd, String params) {
		share.share("{\"share\":\"momo\",\"cmd\":\"" + cmd + "\"" + (params == null ? "" : ",\"params\":" + params) + "}");
	}

	/** The setAns the engine got, one after the other, as "type/return". */
	private List<String> answers(int count) throws Exception {
		settle(() -> engine("nativeOnCall(").size() >= count);
		List<String> answers = new ArrayList<>();
		for (JSONObject call : onCall("setAns")) {
			JSONObject params = call.getJSONObject("params");
			assertEquals("", params.getString("errMsg"));
			answers.add(params.getInt("type") + "/" + params.getInt("return"));
		}
		return answers;
	}

	private Map<String, String> lastShare() {
		return momo.shares.get(momo.shares.size() - 1);
	}

	/** The players of the last setRank of that type, as "id:score", and the call's rank array. */
	private List<String> ranked(int type) throws Exception {
		List<String> players = new ArrayList<>();
		for (JSONObject call : onCall("setRank")) {
			if (call.getJSONObject("params").getInt("RankType") == type) {
				players.clear();
				JSONArray rank = call.getJSONObject("params").getJSONArray("rank");
				for (int i = 0; i < rank.length(); i++) {
					players.add(rank.getJSONObject(i).getString("id") + ":" + rank.getJSONObject(i).getInt("score"));
				}
			}
		}
		return players;
	}

	@Test
	public void invitateWithAFriendIdSharesToThatFriendAndWithoutOneToTheFeed() throws Exception {
		momo("invitate", "{\"content\":\"来斗地主\",\"friendID\":\"1002\"}");
		assertEquals(List.of("2/1"), answers(1));
		assertEquals("/game/2/share/friend", lastShare().get("path"));
		assertEquals("1002", lastShare().get("userid"));
		assertEquals("1001", lastShare().get("from"));
		assertEquals("来斗地主", lastShare().get("content"));
		assertEquals("alritra.ddz://sdk-host.example?client=momo&backIdentifier=U678", lastShare().get("callbackurl"));

		momo("invitate", "{\"content\":\"春天！\"}");
		assertEquals(List.of("2/1", "3/1"), answers(2));
		assertEquals("/game/2/share/feed", lastShare().get("path"));
		assertEquals("春天！", lastShare().get("content"));
		assertNull(lastShare().get("userid"));
	}

	@Test
	public void aShareOrFriendRequestMomoRefusesAnswersReturn0() throws Exception {
		momo("invitate", "{\"content\":\"来斗地主\",\"friendID\":\"1004\"}");
		assertEquals(List.of("2/0"), answers(1));
		momo("addFriend", "{\"friendID\":\"9999\"}");
		assertEquals(List.of("2/0", "1/0"), answers(2));
		assertTrue(momo.shares.isEmpty() && momo.applies.isEmpty());

		momo("invitate", "{\"friendID\":\"1002\"}");
		settle(() -> ShadowLog.getLogsForTag("CMomoShare").stream().anyMatch(l -> l.msg.equals("Wrong MomoShare cmd")));
		assertEquals(2, engine("nativeOnCall(").size());
	}

	@Test
	public void addFriendAsksMomoToBefriendThatUser() throws Exception {
		momo("addFriend", "{\"friendID\":\"1004\"}");
		assertEquals(List.of("1/1"), answers(1));
		assertEquals(1, momo.applies.size());
		assertEquals("1004", momo.applies.get(0).get("userid"));
		assertEquals("1001", momo.applies.get(0).get("from"));
		assertEquals("", momo.applies.get(0).get("reason"));
	}

	@Test
	public void getRandListSendsTheAreaRankWithTheCityTheFriendRankAndWithMinus1TheFriendsToInvite() throws Exception {
		GameHost.locate(39.91, 116.39, 30);
		momo("getRandList", "{\"type\":2}");
		settle(() -> !onCall("setRank").isEmpty());
		assertEquals("{\"share\":\"momo\",\"cmd\":\"setCity\",\"params\":{\"city\":\"北京\"}}", onCall("setCity").get(0).toString());
		assertEquals(List.of("1002:400", "1001:350", "1004:100"), ranked(2));
		JSONObject alice = onCall("setRank").get(0).getJSONObject("params").getJSONArray("rank").getJSONObject(1);
		assertEquals("Alice", alice.getString("userName"));
		assertEquals(1, alice.getInt("gender"));
		assertEquals("未知", alice.getString("distance"));

		EngineLog.clear();
		momo("getRandList", "{\"type\":0}");
		settle(() -> !onCall("setRank").isEmpty());
		assertEquals(List.of("1003:500", "1002:400", "1001:350", "C0000C0000:0"), ranked(0));
		assertTrue(onCall("setCity").isEmpty());

		EngineLog.clear();
		momo("getRandList", "{\"type\":-1}");
		settle(() -> !onCall("setRank").isEmpty());
		assertEquals(List.of("1002:0", "1003:0"), ranked(3));

		// an area rank that comes when no listener is set is relayed to nobody, without a crash
		Momo.ob = null;
		long logged = ShadowLog.getLogsForTag("MoMo").size();
		java.util.function.BooleanSupplier ranked = () -> ShadowLog.getLogsForTag("MoMo").stream().skip(logged).anyMatch(l -> l.msg.startsWith("get Rank"));
		Momo.getScorerList(2);
		settle(ranked);
		assertTrue(ranked.getAsBoolean());
	}

	@Test
	public void getRandListOfATypeMomoHasNoRankForSendsNothing() throws Exception {
		momo("getRandList", "{\"type\":1}");
		settle(() -> ShadowLog.getLogsForTag("MoMo").stream().anyMatch(l -> l.msg.equals("result is null")));
		assertTrue(ShadowLog.getLogsForTag("MoMo").stream().anyMatch(l -> l.msg.equals("result is null")));
		assertTrue(engine("nativeOnCall(").isEmpty());
	}

	@Test
	public void gameWinSendsTheScoreWhereThePlayerIsAndTheRanksShowIt() throws Exception {
		GameHost.locate(39.91, 116.39, 30);
		momo.requests.clear();
		momo("gameWin", "{\"coin\":12,\"degree\":35}");
		settle(() -> momo.users.get("1001").score != 3.5);
		assertEquals(12.35, momo.users.get("1001").score, 1e-4);
		assertEquals("39.91,116.39,30.0", momo.users.get("1001").location);
		assertTrue(momo.requests.toString(), momo.requests.stream().anyMatch(r -> r.startsWith("/game/2/rank/update ") && r.contains("score_type=100")));

		// the friend ranking is fetched again once the score is in
		settle(() -> !onCall("setRank").isEmpty());
		assertEquals(List.of("1001:1235", "1003:500", "1002:400", "C0000C0000:0"), ranked(0));
	}

	@Test
	public void gameWinWithNoLocationSendsNoScore() throws Exception {
		momo.requests.clear();
		momo("gameWin", "{\"coin\":12,\"degree\":35}");
		settle(() -> "定位失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(momo.requests.toString(), momo.requests.toString().contains("/game/2/rank/update"));
		assertEquals(3.5, momo.users.get("1001").score, 0);
	}

	@Test
	public void feedbackOpensTheMomoFeedbackScreenAndDetailBoardTheMomobaOfTheMomoApp() throws Exception {
		momo("feedback", null);
		settle(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(MDKQuestionsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		momo("detailBoard", null);
		settle(() -> true);
		assertNull("no Momo app, no momoba", shadowOf(game).getNextStartedActivity());

		PackageInfo client = new PackageInfo();
		client.packageName = "com.talvetra.momo";
		client.versionCode = 98;
		shadowOf(game.getPackageManager()).installPackage(client);
		momo("detailBoard", null);
		settle(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent momoba = shadowOf(game).getNextStartedActivity();
		assertEquals("com.talvetra.momo.action.TIEBA", momoba.getAction());
		assertEquals("com.talvetra.momo", momoba.getPackage());
		assertEquals(APPID, momoba.getStringExtra("appid"));
		assertEquals(game.getPackageName(), momoba.getStringExtra("packagename"));
		assertTrue(engine("nativeOnCall(").isEmpty());
	}

	@Test
	public void loginOutLogsOutOfMomoAndTheNextAutoLoginAsksForTheMomoLoginAgain() throws Exception {
		momo("loginOut", null);
		settle(() -> !momo.tokens.containsKey("token1001"));
		assertFalse(momo.tokens.containsKey("token1001"));
		assertFalse(MDKMomo.defaultMDKMomo().isAuthorized());
		assertNull(Momo._momoUserId);

		((SNSWrapper) CGameInit.getObject("com/alritra/game/SNS/SNSWrapper")).jniCmd("{\"cmd\":\"AutoLogin\"}");
		settle(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		assertEquals(MDKWebLoginActivity.class.getName(),
				shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void shakeVibratesOnce() throws Exception {
		momo("shake", null);
		settle(() -> shadowOf(game.getSystemService(Vibrator.class)).isVibrating());
		assertArrayEquals(new long[] { 10, 1000 }, shadowOf(game.getSystemService(Vibrator.class)).getPattern());
		assertEquals(-1, shadowOf(game.getSystemService(Vibrator.class)).getRepeat());
	}

	@Test
	public void weixinShareBuildsThePageLinkFromTheGamesFieldsAndSendsNothing() throws Exception {
		ReflectionHelpers.setStaticField(com.alritra.log.Log.class, "bLog", true); // as the "log" setting turns it on
		String params = "{\"result\":48,\"prize\":\"100金币\",\"time\":\"12:30\",\"match\":\"春天\",\"type\":0,\"shareType\":0}";
		share.share("{\"share\":\"weixin\",\"cmd\":\"share\",\"params\":" + params + "}");
		String url = "Share URL is http://www.game.example/fenxiang/index.html?json=" + Base64.encode(params.getBytes());
		settle(() -> ShadowLog.getLogsForTag("CWeixinShare").stream().anyMatch(l -> l.msg.equals(url)));
		assertTrue(ShadowLog.getLogsForTag("CWeixinShare").stream().anyMatch(l -> l.msg.equals(url)));
		assertTrue(EngineLog.calls().isEmpty());
		ReflectionHelpers.setStaticField(com.alritra.log.Log.class, "bLog", false);
	}
}
