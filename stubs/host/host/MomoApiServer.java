package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Momo game SDK's servers: every Momo host of stubs/host/hosts, https on port
 * 443 with the key pair the build makes (target/host-tls.p12). It serves the web login page
 * (/register/?action=...) and the /game/2/ API from in-memory apps, users, friends, codes and
 * tokens, and computes each answer from the request.
 * One handler routes by path: an API endpoint is an {@link Api} in {@link #apis} that returns the
 * "data" of the {ec, em, data} reply, or throws {@link ApiError} for an "ec"; a new endpoint is one
 * more apis.put("/game/2/...", r -> ...). {@link Request#user()} checks the token of the query.
 */
public class MomoApiServer implements HttpHandler {
	public static final int PORT = 443;
	/** The start's data: this build's app, users, groups and products (README, "Start"). */
	public static final String DATA = "stubs/host/momo-data.json";
	static final String KEYSTORE = "target/host-tls.p12";
	static final String PASSWORD = "changeit";
	/** Areas of the area ranking: id, name, latitude, longitude. */
	static final String[][] AREAS = { { "1", "北京", "39.90", "116.40" }, { "2", "上海", "31.23", "121.47" } };

	public interface Api {
		Object answer(Request r) throws Exception;
	}

	public static class ApiError extends Exception {
		final int ec;

		public ApiError(int ec, String em) {
			super(em);
			this.ec = ec;
		}
	}

	public static class User {
		public final String id, password, name, sex, city;
		public double score;
		public final List<String> friends = new ArrayList<>();
		/** The announcement auth/verify hands over ("" for none). */
		public String notice = "";
		public boolean guest = false;
		/** Group ids; messages waiting for the push fetch; "lat,lng,acc" of the last nearby/update. */
		public final List<String> groups = new ArrayList<>(), messages = new ArrayList<>();
		public String location = "";

		public User(String id, String password, String name, String sex, String city, double score) {
			this.id = id;
			this.password = password;
			this.name = name;
			this.sex = sex;
			this.city = city;
			this.score = score;
		}

		JSONObject toJson() throws JSONException {
			return new JSONObject().put("userid", id).put("name", name).put("sex", sex).put("age", 20 + id.length())
					.put("distance", "-1").put("score", score).put("photos", new JSONArray().put("p0" + id));
		}
	}

	/** One request: path, query and form fields together. */
	public class Request {
		public final String path;
		public final Map<String, String> params;

		Request(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The user the query's token belongs to: 30001 without a token, 30002 for an unknown one. */
		public User user() throws ApiError {
			if (param("token").isEmpty()) {
				throw new ApiError(30001, "token 不能为空");
			}
			String id = tokens.get(param("token"));
			if (id == null) {
				throw new ApiError(30002, "token 已经过期");
			}
			return users.get(id);
		}
	}

	public final Map<String, Api> apis = new HashMap<>();
	/** The /game/2/trade/ endpoints: products, coins, orders. */
	public final MomoTrade trade = new MomoTrade(apis);
	/** appid to {secret, redirect_uri}. */
	public final Map<String, String[]> apps = Collections.synchronizedMap(new HashMap<>());
	public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());
	/** token to user id. */
	public final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());
	/** Login code to {user id, appid, redirect_uri, sign}; a code is good once. */
	final Map<String, String[]> codes = Collections.synchronizedMap(new HashMap<>());
	/** group id to name. */
	public final Map<String, String> groupNames = Collections.synchronizedMap(new HashMap<>());
	/** FAQ entries: id, tag, title, answer. */
	public final List<String[]> faq = Collections.synchronizedList(new ArrayList<>());
	/** What shares, feedback and friend requests brought, each the request's fields plus "from". */
	public final List<Map<String, String>> shares = Collections.synchronizedList(new ArrayList<>()),
			feedback = Collections.synchronizedList(new ArrayList<>()), applies = Collections.synchronizedList(new ArrayList<>());
	/** guest id to the user it was bound to. */
	public final Map<String, String> bound = Collections.synchronizedMap(new HashMap<>());
	/** Each request as "path params", in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private HttpsServer server;

	public MomoApiServer() {
		apis.put("/game/2/auth/access_token", r -> {
			String[] app = apps.get(r.param("appid"));
			String[] code = codes.remove(r.param("code"));
			if (app == null || !app[0].equals(r.param("app_secret"))) {
				throw new ApiError(30004, "应用信息不正确");
			}
			if (code == null || !code[1].equals(r.param("appid")) || !code[2].equals(r.param("redirect_uri"))
					|| !code[3].equals(r.param("sign"))) {
				throw new ApiError(30003, "授权码无效");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, code[0]);
			return new JSONObject().put("token", token);
		});
		apis.put("/game/2/auth/verify", r -> {
			User me = r.user();
			return me.toJson().put("notice_content", me.notice).put("vtoken", "v" + Integer.toHexString((r.param("token") + me.id).hashCode()));
		});
		apis.put("/game/2/auth/unauth", r -> {
			tokens.remove(r.param("token"));
			return null;
		});
		apis.put("/game/2/log", r -> logged(r));
		apis.put("/game/2/log/duration_online", r -> logged(r));
		apis.put("/game/2/user/me", r -> r.user().toJson().put("pversion", 1));
		apis.put("/game/2/user/other", r -> {
			r.user();
			User other = users.get(r.param("userid"));
			if (other == null) {
				throw new ApiError(30101, "用户不存在");
			}
			return other.toJson().put("pversion", 1);
		});
		apis.put("/game/2/relation/friend", r -> {
			JSONArray friends = new JSONArray();
			for (User friend : friendsOf(r.user())) {
				friends.put(friend.toJson());
			}
			return new JSONObject().put("friends", friends).put("remain", false).put("total", friends.length()).put("pversion", 1);
		});
		apis.put("/game/2/rank/friend", r -> {
			User me = r.user();
			List<User> players = friendsOf(me);
			players.add(me);
			return ranking(me, players, r);
		});
		apis.put("/game/2/rank/area", r -> {
			User me = r.user();
			String[] area = areaOf(me, r);
			List<User> players = new ArrayList<>();
			for (User user : usersCopy()) {
				if (user.city.equals(area[1])) {
					players.add(user);
				}
			}
			return ranking(me, players, r).put("area_name", area[1]).put("areaid", Integer.parseInt(area[0]));
		});
		apis.put("/game/2/rank/update", r -> {
			User me = r.user();
			if (!r.param("score").matches("-?[0-9]+(\\.[0-9]+)?")) {
				throw new ApiError(30400, "参数错误");
			}
			me.score = Double.parseDouble(r.param("score"));
			me.location = r.param("lat") + "," + r.param("lng") + "," + r.param("acc");
			return null;
		});
		faq.add(new String[] { "1", "热门", "如何绑定账号？", "游客账号可在账户绑定页面授权后绑定到正式账号，游戏数据随之保留。" });
		faq.add(new String[] { "2", "", "充值没有到账怎么办？", "请在意见反馈中写明订单号，客服会尽快处理。" });
		apis.put("/game/2/auth/guest_authorize", r -> {
			String[] app = apps.get(r.param("appid"));
			if (app == null || !app[1].equals(r.param("redirect_uri"))
					|| !md5(r.param("appid") + r.param("client") + r.param("random") + r.param("redirect_uri") + r.param("version")).equals(r.param("session_token"))) {
				throw new ApiError(30005, "签名验证失败");
			}
			User guest = addUser("g" + users.size(), "", "游客" + users.size(), "", "", 0);
			guest.guest = true;
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, guest.id);
			return new JSONObject().put("token", token).put("guestid", guest.id);
		});
		apis.put("/game/2/auth/guest_bind", r -> {
			User me = r.user();
			String guestId = tokens.get(r.param("guest_token"));
			if (me.guest || guestId == null || !users.get(guestId).guest) {
				throw new ApiError(30002, "token 已经过期");
			}
			if (!md5(r.param("appid") + r.param("client") + r.param("cpparam") + r.param("guest_token") + r.param("random") + r.param("token")
					+ r.param("version")).equals(r.param("session_token"))) {
				throw new ApiError(30005, "签名验证失败");
			}
			bound.put(guestId, me.id);
			return me.toJson();
		});
		apis.put("/game/2/upload/image", r -> {
			r.user();
			if (r.param("file_url").isEmpty()) {
				throw new ApiError(30400, "图片上传失败");
			}
			return new JSONObject().put("url", "http://img.gamesdk.example/feedimage/" + Integer.toHexString(r.param("file_url").hashCode()) + "_L.jpg");
		});
		apis.put("/game/2/share/feed", r -> record(shares, r, r.user()));
		apis.put("/game/2/share/friend", r -> record(shares, r, known(r.user(), u -> u.friends.contains(r.param("userid")))));
		apis.put("/game/2/share/group", r -> record(shares, r, known(r.user(), u -> u.groups.contains(r.param("remoteid")))));
		apis.put("/game/2/relation/friend/apply", r -> record(applies, r, known(r.user(), u -> users.containsKey(r.param("userid")))));
		apis.put("/game/2/group/list", r -> {
			JSONArray list = new JSONArray();
			for (String gid : r.user().groups) {
				list.put(new JSONObject().put("gid", gid).put("name", groupNames.get(gid)));
			}
			return list;
		});
		apis.put("/game/2/feedback/send", r -> {
			User me = r.user();
			if (r.param("desc").trim().isEmpty() || !r.param("type").matches("[0-4]")) {
				throw new ApiError(30400, "参数错误");
			}
			return record(feedback, r, me);
		});
		apis.put("/game/2/feedback/issue", r -> {
			if (r.user().guest) {
				throw new ApiError(30404, "游客禁止访问");
			}
			JSONArray list = new JSONArray();
			for (String[] q : faq) {
				list.put(new JSONObject().put("id", q[0]).put("tag", q[1]).put("title", q[2]));
			}
			return list;
		});
		apis.put("/game/2/feedback/issue/detail", r -> {
			r.user();
			for (String[] q : faq) {
				if (q[0].equals(r.param("id"))) {
					return new JSONObject().put("id", q[0]).put("title", q[2]).put("content", q[3]);
				}
			}
			throw new ApiError(30400, "问题不存在");
		});
		apis.put("/game/2/nearby/update", r -> {
			User me = r.user();
			if (!r.param("lat").matches("-?[0-9.]+") || !r.param("lng").matches("-?[0-9.]+")) {
				throw new ApiError(30400, "参数错误");
			}
			me.location = r.param("lat") + "," + r.param("lng") + "," + r.param("acc");
			return null;
		});
		apis.put("/game/2/message", r -> {
			User me = r.user();
			JSONArray list = new JSONArray();
			synchronized (me.messages) {
				for (String content : me.messages) {
					list.put(new JSONObject().put("id", me.id + "-" + list.length()).put("content", content)
							.put("time", System.currentTimeMillis() / 1000 + "").put("version", "1"));
				}
				me.messages.clear();
			}
			return list;
		});
	}

	/** Keeps the request's path and fields (but the token and device) with the sender's id. */
	private Object record(List<Map<String, String>> list, Request r, User from) {
		Map<String, String> fields = new LinkedHashMap<>(r.params);
		fields.put("path", r.path);
		fields.keySet().removeAll(List.of("token", "ua"));
		fields.put("from", from.id);
		list.add(fields);
		return null;
	}

	/** The user, when the friend, group or user the request names is known to the server (30101 otherwise). */
	private static User known(User me, java.util.function.Predicate<User> knows) throws ApiError {
		if (!knows.test(me)) {
			throw new ApiError(30101, "用户或群组不存在");
		}
		return me;
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static MomoApiServer start() throws Exception {
		MomoApiServer api = new MomoApiServer();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		api.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		api.server.setHttpsConfigurator(new HttpsConfigurator(tls));
		api.server.createContext("/", api);
		api.server.start();
		return api;
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds the apps, groups, users (their friends, groups, notice and waiting messages) and products of a data file. */
	public MomoApiServer load(String file) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		JSONObject appData = data.getJSONObject("apps"), groupData = data.getJSONObject("groups");
		for (Iterator<String> i = appData.keys(); i.hasNext();) {
			String id = i.next();
			apps.put(id, new String[] { appData.getJSONArray(id).getString(0), appData.getJSONArray(id).getString(1) });
		}
		for (Iterator<String> i = groupData.keys(); i.hasNext();) {
			String id = i.next();
			groupNames.put(id, groupData.getString(id));
		}
		JSONArray userData = data.getJSONArray("users"), productData = data.getJSONArray("products");
		for (int i = 0; i < userData.length(); i++) {
			JSONObject u = userData.getJSONObject(i);
			User user = addUser(u.getString("id"), u.getString("password"), u.getString("name"), u.getString("sex"), u.getString("city"), u.getDouble("score"));
			user.notice = u.optString("notice");
			for (String list : new String[] { "groups", "messages" }) {
				JSONArray items = u.optJSONArray(list);
				for (int j = 0; items != null && j < items.length(); j++) {
					(list.equals("groups") ? user.groups : user.messages).add(items.getString(j));
				}
			}
		}
		for (int i = 0; i < userData.length(); i++) {
			JSONArray friends = userData.getJSONObject(i).optJSONArray("friends");
			for (int j = 0; friends != null && j < friends.length(); j++) {
				befriend(userData.getJSONObject(i).getString("id"), friends.getString(j));
			}
		}
		for (int i = 0; i < productData.length(); i++) {
			JSONObject p = productData.getJSONObject(i);
			MomoTrade.Product product = trade.addProduct(p.getString("id"), p.getString("name"), p.getInt("quickpay"));
			for (Iterator<String> fee = p.getJSONObject("fees").keys(); fee.hasNext();) {
				String channel = fee.next();
				product.fee(channel, p.getJSONObject("fees").getDouble(channel));
			}
		}
		return this;
	}

	public User addUser(String id, String password, String name, String sex, String city, double score) {
		User user = new User(id, password, name, sex, city, score);
		users.put(id, user);
		return user;
	}

	public void befriend(String a, String b) {
		users.get(a).friends.add(b);
		users.get(b).friends.add(a);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
			params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			String path = ex.getRequestURI().getPath();
			requests.add(path + " " + params);
			if (path.equals("/register/")) {
				loginPage(ex, params);
				return;
			}
			Api api = apis.get(path);
			if (api == null) {
				send(ex, 404, "text/plain", "no such endpoint: " + path);
				return;
			}
			JSONObject reply = new JSONObject();
			try {
				reply.put("ec", 0).put("em", "").put("data", api.answer(new Request(path, params)));
			} catch (ApiError e) {
				reply.put("ec", e.ec).put("em", e.getMessage());
			}
			send(ex, 200, "application/json; charset=utf-8", reply.toString());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/**
	 * The web login page: the SDK's post (action=loginPage or loginHorizontalPage) gets the form;
	 * the form's post (action=login) with a good name and password goes on to
	 * redirect_uri?code=..., anything else gets the form again with the error.
	 */
	private void loginPage(HttpExchange ex, Map<String, String> p) throws IOException {
		String error = "";
		if ("login".equals(p.get("action"))) {
			User user = users.get(p.get("username"));
			String[] app = apps.get(p.get("appid"));
			if (app == null || !app[1].equals(p.get("redirect_uri"))) {
				error = "应用信息不正确";
			} else if (user == null || !user.password.equals(p.get("password"))) {
				error = "用户名或密码错误";
			} else {
				String code = UUID.randomUUID().toString().replace("-", "");
				codes.put(code, new String[] { user.id, p.get("appid"), p.get("redirect_uri"), p.get("sign") });
				ex.getResponseHeaders().set("Location", p.get("redirect_uri") + "?code=" + code);
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			}
		}
		StringBuilder form = new StringBuilder("<html><body><p>").append(error).append("</p><form method='post' action='/register/?action=login'>");
		for (String field : new String[] { "redirect_uri", "appid", "sign", "client" }) {
			form.append("<input type='hidden' name='").append(field).append("' value='").append(p.getOrDefault(field, "")).append("'/>");
		}
		send(ex, 200, "text/html; charset=utf-8", form.append("<input name='username'/><input name='password' type='password'/>")
				.append("<input type='submit' value='登录'/></form></body></html>").toString());
	}

	private Object logged(Request r) throws ApiError {
		r.user();
		return null;
	}

	private List<User> usersCopy() {
		synchronized (users) {
			return new ArrayList<>(users.values());
		}
	}

	private List<User> friendsOf(User me) {
		List<User> friends = new ArrayList<>();
		for (String id : me.friends) {
			friends.add(users.get(id));
		}
		return friends;
	}

	/** The area nearest the request's lat/lng, else the user's own. */
	private String[] areaOf(User me, Request r) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] area : AREAS) {
			double d = r.param("lat").isEmpty() ? (area[1].equals(me.city) ? 0 : 1)
					: Math.hypot(Double.parseDouble(r.param("lat")) - Double.parseDouble(area[2]),
							Double.parseDouble(r.param("lng")) - Double.parseDouble(area[3]));
			if (d < bestDistance) {
				best = area;
				bestDistance = d;
			}
		}
		return best;
	}

	/** The players by score, best first (then by id), cut to count; rank is the user's place, 0 when absent. */
	private JSONObject ranking(User me, List<User> players, Request r) throws JSONException {
		players.sort(Comparator.comparingDouble((User u) -> -u.score).thenComparing(u -> u.id));
		int count = r.param("count").isEmpty() ? players.size() : Integer.parseInt(r.param("count"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < players.size() && i < count; i++) {
			list.put(players.get(i).toJson());
		}
		return new JSONObject().put("list", list).put("total", players.size()).put("rank", players.indexOf(me) + 1).put("score", me.score);
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
