/*
 * Talks to the game server's trade endpoints. Each method puts the caller signature and the
 * product id into a form map, posts it through doPostWithToken and parses the reply's "data"
 * object. It then writes the fields into the caller's Product, PayerInfo or per-channel order
 * holder. Query methods fill per-channel fees on Product, sign methods prepare an order before a
 * channel pays, and submit methods report a finished payment. A required key missing from the
 * reply raises JSONException from getString or getJSONObject. Partially written fields stay in the
 * holder.
 */
package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.util.Log;

import com.talvetra.gamesdk.api.BaseAPI;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TradeApi extends BaseAPI {
	Log4Android log = new Log4Android();
	private static TradeApi instance = null; 
	private TradeApi() {
		
	}
	
	/**
	 * The instance is created on the first call and reused afterwards, so every channel shares one
	 * API object.
	 */
	public static TradeApi getInstance() {
		if (instance == null) {
			instance = new TradeApi();
		}
		return instance;
	}
	
	/**
	 * Fills the product's details and per-channel fees, plus the payer's profile when the reply
	 * carries an account. A fee is set only for keys that are present. A key whose value is not
	 * numeric is stored as -1 through the optDouble default.
	 */
	public void queryProductInfo(Product product, PayerInfo payer) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/product/info", params);
		Log.d("/2/trade/product/info", "/2/trade/product/info=="+ result);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		JSONObject objProduct = data.getJSONObject("product");
		product.productName = objProduct.optString("name");
		// The server's product id replaces the one sent. optString yields an empty string if the
		// key is missing.
		product.productId = objProduct.optString("productid");		
		// optInt returns 0 when "default_channel" is absent.
		product.default_channel = objProduct.optInt("default_channel");
		if(objProduct.has("appid")) {
			product.app_id = objProduct.optString("appid");
		}
		// "payment" is required. If it is missing, the exception comes after name, id, default
		// channel and appid have already been written.
		JSONObject jsonPayment = objProduct.getJSONObject("payment");
		if(jsonPayment.has("more")) {
			product.morePayUrl = jsonPayment.optString("more");
		}
		if (jsonPayment.has("alipay")) {
			product.setFee(jsonPayment.optDouble("alipay", -1), Product.TypeAliPay);
		}
		// The "gold" key feeds the coin channel whose fee CoinPay reads.
		if (jsonPayment.has("gold")) {
			product.setFee(jsonPayment.optDouble("gold", -1), Product.TypeMomoPay);
		}
		if (jsonPayment.has("mmpay")) {
			product.setFee(jsonPayment.optDouble("mmpay", -1), Product.TypeMMPay);
		}
		if (jsonPayment.has("unipay")) {
			product.setFee(jsonPayment.optDouble("unipay", -1), Product.TypeUnipay);
		}
		if (jsonPayment.has("ct_sms")) {
			product.setFee(jsonPayment.optDouble("ct_sms", -1), Product.TypeCtePay);
		}
		if (jsonPayment.has("igame")) {
			product.setFee(jsonPayment.optDouble("igame", -1), Product.TypeIgamePay);
		}
		if(jsonPayment.has("gamebase")){
			log.info(jsonPayment.has("gamebase")+" paymentJson.has(JSONGameBase)==="+jsonPayment.optDouble("gamebase", -1));
			product.setFee(jsonPayment.optDouble("gamebase", -1), Product.TypeGameBasePay);
		}
		if(jsonPayment.has("unigame")){
			log.info(jsonPayment.has("unigame")+" paymentJson.has(JSONUnibroad)==="+jsonPayment.optDouble("unigame", -1));
			product.setFee(jsonPayment.optDouble("unigame", -1), Product.TypeUniBroadbandPay);
		}
		
		// The account block is optional, so a reply without it leaves the payer untouched.
		JSONObject objAccount = data.optJSONObject("account");
		if (objAccount != null) {
			// Any exception in this block is swallowed. buildImageUrl throws for an avatar shorter
			// than four characters, including the empty string optString returns when "avatar" is
			// missing. In that case, name, id and balance are kept but the photo URLs and
			// product.moreInfo are not set.
			try {
				payer.setName(objAccount.optString("name"));
				payer.setUserId(objAccount.optString("userid"));
				// The balance becomes -1 when the account has no numeric "balance".
				payer.setBalance(objAccount.optInt("balance", -1));
				String avatar = buildImageUrl(objAccount.optString("avatar"), false, 0);
				// One large-size URL serves as both the large and the small photo.
				String[] avatarUrl = { avatar };
				payer.setLargePhotoUrls(avatarUrl);
				payer.setSmallPhotoUrls(avatarUrl);
				product.moreInfo = objAccount.optString("more");
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * This is a reduced version of queryProductInfo for quick pay. It reads only name, id, appid
	 * and the operator-channel fees. It leaves the default channel, the "more" URL, the alipay and
	 * coin fees, and the payer untouched.
	 */
	public void queryQuickPayInfo(Product product) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/product/quickpay", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		JSONObject objProduct = data.getJSONObject("product");
		product.productName = objProduct.optString("name");
		product.productId = objProduct.optString("productid");
		
		if(objProduct.has("appid")) {
			product.app_id = objProduct.optString("appid");
		}
		
		JSONObject jsonPayment = objProduct.getJSONObject("payment");
		if (jsonPayment.has("mmpay")) {
			product.setFee(jsonPayment.optDouble("mmpay", -1), Product.TypeMMPay);
		}
		if (jsonPayment.has("unipay")) {
			product.setFee(jsonPayment.optDouble("unipay", -1), Product.TypeUnipay);
		}
		if (jsonPayment.has("ct_sms")) {
			product.setFee(jsonPayment.optDouble("ct_sms", -1), Product.TypeCtePay);
			log.debug(product.getCurrentFee(Product.TypeCtePay) + "  快捷支付天机空间");
		}
		if (jsonPayment.has("igame")) {
			product.setFee(jsonPayment.optDouble("igame", -1), Product.TypeIgamePay);
		}
		if(jsonPayment.has("gamebase")){
			log.info(jsonPayment.has("gamebase")+" paymentJson.has(JSONGameBase)==="+jsonPayment.optDouble("gamebase", -1));
			product.setFee(jsonPayment.optDouble("gamebase", -1), Product.TypeGameBasePay);
		}
		if(jsonPayment.has("unigame")){
			log.info(jsonPayment.has("unigame")+" paymentJson.has(JSONUnibroad)==="+jsonPayment.optDouble("unigame", -1));
			product.setFee(jsonPayment.optDouble("unigame", -1), Product.TypeUniBroadbandPay);
		}
	}
	
	/**
	 * Sends the product text and fee and gets back the data the Alipay channel needs. The fee is
	 * sent as a double string, so 6 goes out as "6.0". The sign URL, sign and trade number are all
	 * required in the reply.
	 */
	public void signAlipay(Product product, PayOrder alipay) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		params.put("subject", product.productName);
		params.put("body", product.productDesc);
		params.put("total_fee", alipay.fee + "");
		// The app's own trade number is forwarded only when the product has a non-empty one.
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/alipay/signv2", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		alipay.signUrl = data.getString("sign_url");
		alipay.sign = data.getString("sign");
		alipay.tradeNumber = data.getString("trade_no");
		// The server's app trade number is copied back only when the reply includes it. Otherwise,
		// the holder keeps its previous value.
		if (data.has("app_trade_no")) {
			alipay.ExtendTradeNumber = data.getString("app_trade_no");
		}
	}
	
	/**
	 * Relies on the sign and trade number that signCoin wrote into the order. The reply body is
	 * ignored, so success means no exception. CoinPay.pay inspects the MDKException error code to
	 * choose its outcome.
	 */
	public void submitCoinCharge(PayOrder aliPay) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("sign", aliPay.sign);
		params.put("trade_no", aliPay.tradeNumber);
		doPostWithToken("https://game-api.gamesdk.example/game/2/trade/coin/charge", params);
	}
	
	/**
	 * Sends the coin fee as a double string, for example "10.0", and stores the returned sign and
	 * trade number for submitCoinCharge.
	 */
	public void signCoin(Product product, PayOrder coinPay) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		params.put("total_fee", coinPay.fee + "");
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/coin/sign", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		coinPay.sign = data.getString("sign");
		coinPay.tradeNumber = data.getString("trade_no");
		if (data.has("app_trade_no")) {
			coinPay.ExtendTradeNumber = data.getString("app_trade_no");
		}
	}
	
	/**
	 * No fee is sent, because the server decides the price. The reply must carry the pay code, an
	 * integer order count, appid and appkey, and getInt throws if order_count is not an int.
	 */
	public void signMMPay(Product product, MMPay.MMPayInfo mmPay) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/mmpay/sign", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		mmPay.sign = data.getString("sign");
		mmPay.tradeNumber = data.getString("trade_no");
		mmPay.payCode = data.getString("pay_code");
		mmPay.orderCount = data.getInt("order_count");
		mmPay.appId = data.getString("appid");
		mmPay.appKey = data.getString("appkey");
		if (data.has("app_trade_no")) {
			mmPay.ExtendTradeNumber = data.getString("app_trade_no");
		}
	}
	
	/**
	 * Unlike most sign calls, this one takes the trade number from "out_trade_no" rather than
	 * "trade_no".
	 */
	public void signCmGame(Product product, MMBasePay.MMGamePayInfo mmPay) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/sign/cmgame", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		mmPay.sign = data.getString("sign");
		mmPay.tradeNumber = data.getString("out_trade_no");
		mmPay.payCode = data.getString("pay_code");
		if (data.has("app_trade_no")) {
			mmPay.ExtendTradeNumber = data.getString("app_trade_no");
		}
	}
	
	/**
	 * Besides the usual fields, sends the channel taken from the holder's readConfig and several
	 * device values from OperatorHelper. The reply keys fill holder fields as each assignment
	 * below states, not by matching names.
	 */
	public void signUniPay(Product product, UnicomSmsPay.UnicomPayInfo uniPay, Context context) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		params.put("channel", uniPay.readConfig);
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		
		String mac = OperatorHelper.getMacAddress(context);
		// The MAC address is included only when OperatorHelper returns a non-empty one.
		if (!StringUtil.isEmpty(mac)) {
			params.put("mac", mac);
		}
		params.put("imei", OperatorHelper.getImei(context));
		params.put("ip", OperatorHelper.getIp());
		params.put("channel", uniPay.readConfig);
		params.put("appversion", OperatorHelper.getAppVersion(context));
		params.put("secure_sign", OperatorHelper.getSecureSign());
		
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/unipay/sign", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		uniPay.sign = data.getString("sign");
		uniPay.tradeNumber = data.getString("trade_no");
		uniPay.appId = data.getString("cp_code");
		uniPay.payCode = data.getString("vac_code");
		uniPay.vacMode = data.getString("vac_mode");
		uniPay.appName = data.getString("cpid");
		// These three use optString, so a missing key leaves an empty string instead of throwing.
		uniPay.appSecret = data.optString("company");
		uniPay.channel = data.optString("game");
		uniPay.appKey = data.optString("phone");
		uniPay.debugFlag = data.getString("notify_url");
		uniPay.cpId = data.getString("appid");
		if (data.has("app_trade_no")) {
			uniPay.ExtendTradeNumber = data.getString("app_trade_no");
		}
	}
	
	/**
	 * Sends the product id, the optional app trade number and a secure sign. It reads the
	 * broadband-pay parameters, taking the trade number from "out_trade_no".
	 */
	public void signUniGame(Product product, UniBroadbandPay.UniBroadbandPayInfo uniPay, Context context) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		
		OperatorHelper.getMacAddress(context);
		params.put("secure_sign", OperatorHelper.getSecureSign());
		
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/sign/unigame", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		uniPay.sign = data.getString("sign");
		uniPay.tradeNumber = data.getString("out_trade_no");
		uniPay.softCode = data.getString("softcode");
		uniPay.keys = data.getString("keys");
		uniPay.company = data.getString("company");
		uniPay.softGood = data.optString("softgood");
		// optInt gives 0 when "money" is absent or not numeric.
		uniPay.money = data.optInt("money");
		uniPay.gameName = data.getString("gamename");
		if (data.has("app_trade_no")) {
			uniPay.ExtendTradeNumber = data.getString("app_trade_no");
		}
		log.debug("uniPay.tradeNumber="+uniPay.tradeNumber+"  uniPay.softcode"+uniPay.softCode +
				"uniPay.company "+uniPay.company + "uniPay.softgood"+uniPay.softGood + "uniPay.money="+uniPay.money +
				"uniPay.gamename" +uniPay.gameName);
	}
	
	/**
	 * Stores the reply's "pay_code" in the holder's cpCode, alongside the sign and trade number.
	 */
	public void signCtePay(Product product, TyPayChannel.TyPayInfo ctePay) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/ctepay/sign", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		ctePay.sign = data.getString("sign");
		ctePay.tradeNumber = data.getString("trade_no");
		ctePay.cpCode = data.getString("pay_code");
		if (data.has("app_trade_no")) {
			ctePay.ExtendTradeNumber = data.getString("app_trade_no");
		}
	}
	
	
	/**
	 * The fee comes back from the server, not from the product.
	 */
	public void signIgame(Product product, MobilePayChannel.SmsTradeInfo ctePay) throws MDKException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("productid", product.productId);
		if (!StringUtil.isEmpty(product.extendNumber)) {
			params.put("app_trade_no", product.extendNumber);
		}
		String result = doPostWithToken("https://game-api.gamesdk.example/game/2/trade/sign/igame", params);
		JSONObject bm = new JSONObject(result);
		JSONObject data = bm.getJSONObject("data");
		ctePay.sign = data.getString("sign");
		ctePay.tradeNumber = data.getString("trade_no");
		// total_fee arrives as a string and is parsed here. A non-numeric value raises
		// NumberFormatException, which is not among the declared exceptions.
		ctePay.fee = Double.valueOf(data.getString("total_fee"));
		if (data.has("app_trade_no")) {
			ctePay.ExtendTradeNumber = data.getString("app_trade_no");
		}
	}
	
	/**
	 * Reports a finished MM payment. It reads tradeId and orderId from the holder as its caller
	 * set them, and ignores the reply.
	 */
	public void submitMMPay(Product product, MMPay.MMPayInfo mmPay) throws MDKException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("trade_no", mmPay.tradeNumber);
		params.put("trade_id", mmPay.tradeId);
		params.put("order_id", mmPay.orderId);
		doPostWithToken("https://game-api.gamesdk.example/game/2/trade/mmpay/submit", params);
	}
	
	/**
	 * Reports a finished telecom payment with the trade number from signCtePay and the caller's
	 * order id. The reply is ignored.
	 */
	public void submitCtePay(Product product, TyPayChannel.TyPayInfo ctePay) throws MDKException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", OperatorHelper.getSignature());
		params.put("trade_no", ctePay.tradeNumber);
		params.put("order_id", ctePay.orderId);
		doPostWithToken("https://game-api.gamesdk.example/game/2/trade/ctepay/submit", params);
	}
	
	// type: 0 avatar, 1 feed image, 2 chat image, 3 group chat image
	private static String buildImageUrl(String guid, boolean isSmallImg, int type) throws MDKException {
		// The first four characters of the guid become two directory levels, so anything shorter
		// is rejected before substring could fail.
		if (guid == null || guid.length() < 4)
			throw new MDKException(MDKError.CLIENT_PARAMETERS, "图片地址不合法");
		// Any type outside 0 to 3 falls back to the album path, the same as 0.
		String preStr = "/album/";
		switch (type) {
		case 0:
			preStr = "/album/";
			break;
		case 1:
			preStr = "/feedimage/";
			break;
		case 2:
			preStr = "/chatimage/";
			break;
		case 3:
			preStr = "/gchatimage/";
			break;
		default:
			preStr = "/album/";
			break;
		}
		StringBuilder sb = new StringBuilder();
		// Example: guid "abcdef12", not small, type 0 gives ".../album/ab/cd/abcdef12_L.jpg" on
		// the image host.
		sb.append("http://img.gamesdk.example").append(preStr).append(guid.substring(0, 2)).append("/").append(guid.substring(2, 4));
		sb.append("/").append(guid);
		if (isSmallImg) {
			sb.append("_S");
		} else {
			sb.append("_L");
		}
		sb.append(".jpg");
		return sb.toString();
	}
}
