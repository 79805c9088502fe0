package host;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the game's TCP server, the peer of CSocketConnect: port 17070 on loopback, reached
 * by the host name tcp.dizhu.example (stubs/host/hosts) that the login reply's tcpsrv names.
 * On connect it sends a seed of 4 hex digits; after that each frame, both ways, is a length of 4
 * hex digits and a body. The engine stand-in's nativeDecode scrambles nothing, so the bodies it
 * reads are the game's plain JSON commands {"cmd", "params"}, and each answer it sends is
 * zlib-compressed JSON computed from the command, as CGameDataMgr reads it:
 * user_info {uid} and set_user {uid, fields of udata} give {"cmd", "result": the user}, users kept
 * in memory by uid; room_online_info gives {"cmd", "params":{"room", "online": connections}};
 * prod_delivery {orderId} gives {"cmd", "result":{"code":-1, "info"}}, as no order is ever paid;
 * another cmd gives {"cmd", "result":{"code":-1, "info":"unknown cmd"}}, and a body that is not
 * JSON gives {"cmd":"error", ...}. push() and drop() play the server's own part for a test.
 */
public class GameServer {
	public static final int PORT = 17070;
	/** Each command the game sent, as received. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	final Map<Integer, JSONObject> users = new HashMap<>();
	final Random random = new Random();
	ServerSocket server;

	public static GameServer start() throws IOException {
		GameServer game = new GameServer();
		game.server = new ServerSocket();
		game.server.setReuseAddress(true);
		game.server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		Thread accept = new Thread(game::accept, "game-server");
		accept.setDaemon(true);
		accept.start();
		return game;
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		drop();
	}

	/** Sends text to every connected game as one message (zlib-compressed, framed). */
	public void push(String text) {
		for (Socket client : clients()) {
			try {
				send(client, text);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Resets every connection, as a server going away does. */
	public void drop() {
		for (Socket client : clients()) {
			try {
				client.setSoLinger(true, 0);
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	List<Socket> clients() {
		synchronized (clients) {
			return new ArrayList<>(clients);
		}
	}

	void accept() {
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				clients.add(client);
				Thread serve = new Thread(() -> serve(client), "game-client");
				serve.setDaemon(true);
				serve.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			synchronized (client) {
				out.write(String.format("%04X", 1 + random.nextInt(0xFFFE)).getBytes(StandardCharsets.US_ASCII));
				out.flush();
			}
			byte[] head;
			while ((head = read(in, 4)) != null) {
				byte[] body = read(in, Integer.parseInt(new String(head, StandardCharsets.US_ASCII), 16));
				if (body == null)
					break;
				String command = new String(body, StandardCharsets.UTF_8);
				received.add(command);
				send(client, answer(command));
			}
		} catch (IOException | RuntimeException e) {
			// The game went away or broke the framing: the connection ends.
		} finally {
			clients.remove(client);
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** n bytes, or null at the end of the stream. */
	static byte[] read(InputStream in, int n) throws IOException {
		byte[] buf = new byte[n];
		for (int got = 0; got < n;) {
			int r = in.read(buf, got, n - got);
			if (r < 0)
				return null;
			got += r;
		}
		return buf;
	}

	static void send(Socket client, String text) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (DeflaterOutputStream zip = new DeflaterOutputStream(body)) {
			zip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		OutputStream out = client.getOutputStream();
		synchronized (client) {
			out.write(String.format("%04X", body.size()).getBytes(StandardCharsets.US_ASCII));
			body.writeTo(out);
			out.flush();
		}
	}

	synchronized String answer(String command) {
		try {
			JSONObject msg = new JSONObject(command);
			String cmd = msg.optString("cmd");
			JSONObject params = msg.optJSONObject("params");
			if (params == null)
				params = new JSONObject();
			JSONObject reply = new JSONObject().put("cmd", cmd);
			switch (cmd) {
			case "user_info":
			case "set_user":
				JSONObject user = user(params.optInt("uid"));
				if (cmd.equals("set_user")) {
					JSONObject udata = user.getJSONObject("udata");
					for (Iterator<String> keys = params.keys(); keys.hasNext();) {
						String key = keys.next();
						if (!key.equals("uid"))
							udata.put(key, params.get(key));
					}
				}
				return reply.put("result", user).toString();
			case "room_online_info":
				return reply.put("params", new JSONObject().put("room", params.optInt("room")).put("online", clients.size()))
						.toString();
			case "prod_delivery":
				return reply.put("result", failure("order " + params.optString("orderId") + " is not paid")).toString();
			default:
				return reply.put("result", failure("unknown cmd")).toString();
			}
		} catch (JSONException e) {
			return "{\"cmd\":\"error\",\"result\":{\"code\":-1,\"info\":\"not JSON\"}}";
		}
	}

	JSONObject user(int uid) throws JSONException {
		JSONObject user = users.get(uid);
		if (user == null) {
			JSONObject udata = new JSONObject().put("name", "玩家" + uid).put("coin", 1000).put("vip", 0).put("sex", "0");
			user = new JSONObject().put("userId", uid).put("code", "0").put("heartBeat", 30).put("connectTimeOut", 10)
					.put("udata", udata);
			users.put(uid, user);
		}
		return user;
	}

	static JSONObject failure(String info) throws JSONException {
		return new JSONObject().put("code", -1).put("info", info);
	}
}
