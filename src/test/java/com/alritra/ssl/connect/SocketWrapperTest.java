package com.alritra.ssl.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CServerMgr;
import com.umeng.analytics.MobclickAgent;

import host.EngineLog;
import host.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The game's TCP channel as the engine drives it: SocketWrapper from CGameInit.getObject, the
 * address from the login reply, against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketWrapperTest {
	private GameServer server;
	private SocketWrapper socket;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(CGameInit.class, "ins", null);
		ReflectionHelpers.setStaticField(CGameDataMgr.class, "ins", null);
		ReflectionHelpers.setStaticField(CServerMgr.class, "ins", null);
		server = GameServer.start();
		Robolectric.setupActivity(DouDiZhuActivity.class);
		socket = (SocketWrapper) CGameInit.getObject("com/alritra/ssl/connect/SocketWrapper");
		EngineLog.clear();
		MobclickAgent.CALLS.clear();
	}

	@After
	public void tearDown() throws InterruptedException {
		socket.jniCmd("{\"cmd\":\"close\"}");
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		// Let the closed connection's threads finish before the next test clears the engine log.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The login sets the game server's address, as the platform's reply names it. */
	private void login() {
		SNSWrapper.getInstance().onSuccess(0, "{\"cmd\":\"login\",\"result\":{\"userId\":7,\"userType\":1,"
				+ "\"userName\":\"p7\",\"authorCode\":\"ac7\",\"tcpsrv\":{\"ip\":\"tcp.dizhu.example\",\"port\":17070}}}");
	}

	private static List<String> settle(Predicate<List<String>> done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.test(EngineLog.calls()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return EngineLog.calls();
	}

	private static List<String> socketCalls(List<String> calls) {
		List<String> got = new ArrayList<>();
		for (String c : calls)
			if (c.startsWith("nativeOn"))
				got.add(c);
		return got;
	}

	private void send(String msg) {
		socket.jniCmd("{\"cmd\":\"send\",\"params\":{\"msg\":" + JSONObject.quote(msg) + "}}");
	}

	@Test
	public void connectsToTheLoginsServerSendsCommandsAndHandsBackEachMessage() throws Exception {
		login();
		final List<String> updates = new ArrayList<>();
		CGameDataMgr.getIns().AddOb(updates::add);

		socket.jniCmd("{\"cmd\":\"connect\"}");
		assertEquals(List.of("nativeOnNet(0)"), socketCalls(settle(c -> socketCalls(c).size() >= 1)));

		send("{\"cmd\":\"user_info\",\"params\":{\"uid\":7}}");
		send("{\"cmd\":\"set_user\",\"params\":{\"uid\":7,\"name\":\"雀神\",\"sex\":1}}");
		List<String> got = socketCalls(settle(c -> socketCalls(c).size() >= 3));
		assertEquals(List.of("{\"cmd\":\"user_info\",\"params\":{\"uid\":7}}",
				"{\"cmd\":\"set_user\",\"params\":{\"uid\":7,\"name\":\"雀神\",\"sex\":1}}"), server.received);
		assertEquals(3, got.size());
		JSONObject info = new JSONObject(got.get(1).substring("nativeOnMsg(".length(), got.get(1).length() - 1));
		assertEquals("user_info", info.getString("cmd"));
		assertEquals("玩家7", info.getJSONObject("result").getJSONObject("udata").getString("name"));
		assertTrue(got.get(2).startsWith("nativeOnMsg({\"cmd\":\"set_user\""));

		// Both user messages reached CGameDataMgr and its observer; the last one holds.
		assertEquals(List.of("userinfo", "userinfo"), updates);
		assertEquals(7, CGameDataMgr.getIns().getUinfo().getUserId());
		assertEquals("雀神", CGameDataMgr.getIns().getUinfo().getUdata().getName());
		assertEquals("1", CGameDataMgr.getIns().getUinfo().getUdata().getSex());

		// room_online_info reaches the online listener with its params.
		final List<String> online = new ArrayList<>();
		CGameDataMgr.getIns().setOnlineCall(p -> online.add(p.toString()));
		send("{\"cmd\":\"room_online_info\",\"params\":{\"room\":3}}");
		settle(c -> socketCalls(c).size() >= 4);
		assertEquals(List.of("{\"room\":3,\"online\":1}"), online);
		assertTrue(MobclickAgent.CALLS.contains("onEvent Longnet_Create_Succ click"));
	}

	@Test
	public void aClosedConnectionReachesTheEngineAsOnNetsCode() throws Exception {
		login();
		socket.jniCmd("{\"cmd\":\"connect\"}");
		settle(c -> socketCalls(c).size() >= 1);
		server.drop();
		// The next command the game sends meets the reset connection.
		send("{\"cmd\":\"user_info\",\"params\":{\"uid\":7}}");
		List<String> got = socketCalls(settle(c -> socketCalls(c).size() >= 2));
		// The read thread may then find the socket closed too and add an OnNet(1).
		assertEquals(List.of("nativeOnNet(0)", "nativeOnNet(2)"), got.subList(0, 2));
		assertTrue(MobclickAgent.CALLS.contains("onEvent Longnet_Write_Err click"));
	}

	@Test
	public void noServerAtTheAddressIsOnNetOne() throws Exception {
		server.stop();
		socket.jniCmd("{\"cmd\":\"connect\",\"params\":{\"ip\":\"tcp.dizhu.example\",\"port\":17070}}");
		assertEquals(List.of("nativeOnNet(1)"), socketCalls(settle(c -> socketCalls(c).size() >= 1)));
		assertTrue(MobclickAgent.CALLS.contains("onEvent Longnet_Create_Err click"));
	}

	@Test
	public void invalidMessagesAreDroppedAndTheConnectionGoesOn() throws Exception {
		login();
		socket.jniCmd("{\"cmd\":\"connect\"}");
		settle(c -> socketCalls(c).size() >= 1);
		// From the game: a null message and a broken command are not sent.
		socket.jniCmd("{\"cmd\":\"send\",\"params\":{\"msg\":null}}");
		socket.jniCmd("{\"cmd\":\"send\",\"params\":");
		// From the server: a message that is not JSON is not handed on.
		server.push("not a json message at all");
		send("{\"cmd\":\"prod_delivery\",\"params\":{\"orderId\":\"o-1\"}}");
		List<String> got = socketCalls(settle(c -> socketCalls(c).size() >= 2));
		assertEquals(List.of("{\"cmd\":\"prod_delivery\",\"params\":{\"orderId\":\"o-1\"}}"), server.received);
		assertEquals(List.of("nativeOnNet(0)",
				"nativeOnMsg({\"cmd\":\"prod_delivery\",\"result\":{\"code\":-1,\"info\":\"order o-1 is not paid\"}})"), got);
	}
}
