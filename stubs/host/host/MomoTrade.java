package host;

import host.MomoApiServer.ApiError;
import host.MomoApiServer.Request;
import host.MomoApiServer.User;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The trade part of the Momo API stand-in (/game/2/trade/...): products with a price per pay
 * channel, coin balances, and orders. Each channel's sign endpoint makes a signed order that stays
 * unpaid; the carrier submits only note the carrier's order id. Coin charge is the one way an order
 * is paid, and only from coins a test's own call gave (giveCoins); else it is refused with 30213.
 */
public class MomoTrade {
	/** Channel key of the product's payment object to its sign endpoint (after /game/2/trade/). */
	static final String[][] SIGNS = { { "alipay", "alipay/signv2" }, { "gold", "coin/sign" }, { "mmpay", "mmpay/sign" },
			{ "unipay", "unipay/sign" }, { "ct_sms", "ctepay/sign" }, { "igame", "sign/igame" },
			{ "gamebase", "sign/cmgame" }, { "unigame", "sign/unigame" } };

	public static class Product {
		public final String id, name;
		/** 0: the full cashier; else the quick one. */
		public final int quickpay;
		public int defaultChannel;
		/** The web pay page ("更多"), null for none. */
		public String moreUrl;
		/** Channel key (SIGNS) to price: yuan, or coins for "gold". */
		public final Map<String, Double> fees = new LinkedHashMap<>();

		Product(String id, String name, int quickpay) {
			this.id = id;
			this.name = name;
			this.quickpay = quickpay;
		}

		public Product fee(String channel, double fee) {
			fees.put(channel, fee);
			return this;
		}
	}

	public static class Order {
		public final String tradeNo, sign, userId, productId, channel, appTradeNo;
		public final double fee;
		public boolean paid;
		/** The carrier's order id a submit told. */
		public String carrierOrderId;

		Order(String tradeNo, String sign, String userId, String productId, String channel, double fee, String appTradeNo) {
			this.tradeNo = tradeNo;
			this.sign = sign;
			this.userId = userId;
			this.productId = productId;
			this.channel = channel;
			this.fee = fee;
			this.appTradeNo = appTradeNo;
		}
	}

	public final Map<String, Product> products = Collections.synchronizedMap(new HashMap<>());
	public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
	/** User id to coins. */
	public final Map<String, Integer> coins = Collections.synchronizedMap(new HashMap<>());

	MomoTrade(Map<String, MomoApiServer.Api> apis) {
		String p = "/game/2/trade/";
		apis.put(p + "product/quickpay", r -> {
			r.user();
			Product product = product(r);
			return new JSONObject().put("product", new JSONObject().put("name", product.name).put("productid", product.id)
					.put("quickpay", product.quickpay).put("appid", r.param("appid")).put("payment", payment(product, false)));
		});
		apis.put(p + "product/info", r -> {
			User me = r.user();
			Product product = product(r);
			JSONObject json = new JSONObject().put("name", product.name).put("productid", product.id)
					.put("default_channel", product.defaultChannel).put("appid", r.param("appid")).put("payment", payment(product, true));
			JSONObject account = new JSONObject().put("name", me.name).put("userid", me.id).put("balance", coins.getOrDefault(me.id, 0))
					.put("avatar", "p0" + me.id).put("more", product.moreUrl == null ? "" : "网页支付可用银行卡、充值卡");
			return new JSONObject().put("product", json).put("account", account);
		});
		for (String[] sign : SIGNS) {
			apis.put(p + sign[1], r -> signed(r, sign[0]));
		}
		apis.put(p + "coin/charge", r -> {
			Order order = order(r);
			if (!"gold".equals(order.channel) || !order.sign.equals(r.param("sign"))) {
				throw new ApiError(30216, "订单数据签名失败");
			}
			if (order.paid) {
				throw new ApiError(30210, "正有笔交易在支付处理中");
			}
			synchronized (coins) {
				int balance = coins.getOrDefault(order.userId, 0);
				if (balance < order.fee) {
					throw new ApiError(30213, "余额不足");
				}
				coins.put(order.userId, balance - (int) order.fee);
			}
			order.paid = true;
			return null;
		});
		apis.put(p + "ctepay/submit", r -> submitted(r));
		apis.put(p + "mmpay/submit", r -> submitted(r));
	}

	public Product addProduct(String id, String name, int quickpay) {
		Product product = new Product(id, name, quickpay);
		products.put(id, product);
		return product;
	}

	public void giveCoins(String userId, int amount) {
		coins.merge(userId, amount, Integer::sum);
	}

	private Product product(Request r) throws ApiError {
		Product product = products.get(r.param("productid"));
		if (product == null) {
			throw new ApiError(30212, "商品不存在");
		}
		return product;
	}

	/** The prices the product has; the quick cashier's answer has the carrier ones only. */
	private static JSONObject payment(Product product, boolean all) throws Exception {
		JSONObject payment = new JSONObject();
		for (Map.Entry<String, Double> fee : product.fees.entrySet()) {
			if (all || !fee.getKey().equals("alipay") && !fee.getKey().equals("gold")) {
				payment.put(fee.getKey(), fee.getValue());
			}
		}
		return all ? payment.put("more", product.moreUrl == null ? "-1" : product.moreUrl) : payment;
	}

	/** A new unpaid order of the user for the product on the channel, and what that channel's SDK needs. */
	private JSONObject signed(Request r, String channel) throws Exception {
		User me = r.user();
		Product product = product(r);
		Double fee = product.fees.get(channel);
		if (fee == null) {
			throw new ApiError(30214, "下单失败，可能是参数错误");
		}
		String tradeNo = "T" + (orders.size() + 1001);
		String sign = sha1(tradeNo + "|" + me.id + "|" + product.id + "|" + fee);
		orders.put(tradeNo, new Order(tradeNo, sign, me.id, product.id, channel, fee, r.param("app_trade_no")));
		JSONObject data = new JSONObject().put("sign", sign);
		if (!r.param("app_trade_no").isEmpty()) {
			data.put("app_trade_no", r.param("app_trade_no"));
		}
		String code = "P" + product.id;
		switch (channel) {
		case "alipay":
			return data.put("trade_no", tradeNo).put("sign_url", "https://pay.alipay.example/?trade_no=" + tradeNo + "&sign=" + sign);
		case "mmpay":
			return data.put("trade_no", tradeNo).put("pay_code", code).put("order_count", 1).put("appid", "mm" + r.param("appid")).put("appkey", sign.substring(0, 16));
		case "unipay":
			return data.put("trade_no", tradeNo).put("cp_code", "cp" + r.param("appid")).put("vac_code", code).put("vac_mode", "single")
					.put("cpid", "cpid").put("company", "company").put("game", product.name).put("phone", "").put("notify_url", "debug").put("appid", r.param("appid"));
		case "ct_sms":
			return data.put("trade_no", tradeNo).put("pay_code", code);
		case "igame":
			return data.put("trade_no", tradeNo).put("total_fee", String.valueOf(fee));
		case "gamebase":
			return data.put("out_trade_no", tradeNo).put("pay_code", code);
		case "unigame":
			return data.put("out_trade_no", tradeNo).put("softcode", code).put("keys", sign.substring(0, 8)).put("company", "company")
					.put("softgood", product.name).put("money", fee.intValue()).put("gamename", "game");
		default:
			return data.put("trade_no", tradeNo);
		}
	}

	/** The caller's own order named by trade_no. */
	private Order order(Request r) throws ApiError {
		User me = r.user();
		Order order = orders.get(r.param("trade_no"));
		if (order == null || !order.userId.equals(me.id)) {
			throw new ApiError(30216, "订单数据签名失败");
		}
		return order;
	}

	private Object submitted(Request r) throws ApiError {
		order(r).carrierOrderId = r.param("order_id");
		return null;
	}

	private static String sha1(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		return String.format("%040x", new BigInteger(1, digest));
	}
}
