package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Wo+ pay server LingChuangPay.woPay posts an order to: http on loopback port
 * 8080 (its host name is in the hosts file), path /SM/UnicomWOCallbackServlet.servlet?method=pay.
 * It knows the platform id and password the app signs with, and the apps a test registers
 * (appKey to appName). An order of a known app whose HMAC-SHA1 signature checks out is taken:
 * the answer (resultCode "0") names a transaction and the pay SMS, its text and the number it
 * goes to. Anything else is refused: resultCode "1", no transaction. It never learns of a pay:
 * the carrier bills the SMS, and there is no carrier here.
 */
public class WoPayServer {
	public static final int PORT = 8080;
	static final String PLATFORM_ID = "YOUR_PLATFORM_ID", PASSWORD = "YOUR_PASSWORD";
	/** The apps registered with the platform: appKey to appName. */
	public final Map<String, String> apps = Collections.synchronizedMap(new HashMap<>());
	/** Each order taken, as posted. */
	public final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;

	public static WoPayServer start() throws IOException {
		WoPayServer wo = new WoPayServer();
		wo.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		wo.server.createContext("/SM/UnicomWOCallbackServlet.servlet", wo::handle);
		wo.server.start();
		return wo;
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			JSONObject order = new JSONObject(body.toString("UTF-8"));
			String source = "";
			for (String k : new String[] { "appKey", "appName", "callbackData", "callbackUrl", "outTradeNo", "subject", "timeStamp", "totalFee" }) {
				source += (source.isEmpty() ? "" : "&") + k + "=" + order.get(k);
			}
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((PLATFORM_ID + "&" + PASSWORD).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String signature = Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
			if (!"pay".equals(ex.getRequestURI().getQuery().replace("method=", "")) || !signature.equals(order.getString("signature"))
					|| !order.getString("appName").equals(apps.get(order.getString("appKey")))) {
				reply.put("resultCode", "1").put("transactionId", "").put("sms", "").put("accessNo", "");
			} else {
				orders.add(order);
				String transaction = "WO" + (100000 + orders.size());
				reply.put("resultCode", "0").put("transactionId", transaction).put("sms", "WOPAY#" + transaction + "#" + order.get("totalFee"))
						.put("accessNo", "1065556" + order.get("totalFee"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new JSONObject(Collections.singletonMap("resultCode", "1"));
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
