/*
 * Holds the state of one purchase and turns the player's choice of payment method into a server
 * request. init copies the order fields from a Bundle and picks a config table by platform.
 * onItemClick then reads column 2 of the row at the clicked position and takes one of three paths:
 * an Alipay charge through _aliPay, a yee card request through yeeUionPay, or AlriTra.payCard for
 * the other cards. The request Bundle is kept in the parameters field, which getParameters
 * returns. A URL, IO or file-not-found failure in either request path reports code -2 to the
 * purchase listener.
 */
package com.alritra.gamesdk.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.api.AliPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PayResponseInfo;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlriTraPay {

	/**
	 * init fills these order fields. clearData resets only the order id, platform and price, so
	 * the goods name and button id keep their old values.
	 */
	public String _orderId = "";
	public String _payPlatform = "";
	public String _goodsName = "";
	public String _buttonId = "";
	public String _payType = "";
	public int _price = 0;
	/**
	 * Read in init from the bundle's payType key. onItemClick uses it to pick the yee branch, and
	 * payCard receives it.
	 */
	private String payType;

	private Bundle parameters;

	/**
	 * Chosen by getPayConfig from the platform and null until init runs, so init must be called
	 * before onItemClick.
	 */
	private String[][] pays_config = null;

	/**
	 * A missing or non-numeric price throws inside the try and is only printed. The fields read
	 * before it stay set and the rest keep their old values. payType and the config table are read
	 * outside the try, so they are set even when parsing fails.
	 */
	public void init(Bundle bundle) {
		try {
			_payPlatform = bundle.getString("payPlatform");
			_orderId = bundle.getString("orderId");
			_goodsName = bundle.getString("goodsName");
			_buttonId = bundle.getString("buttonId");
			// The string "100" gives 100. A null or non-numeric value throws
			// NumberFormatException, which is caught below.
			_price = Integer.valueOf(bundle.getString("price"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		payType = bundle.getString("payType");
		// Must run after _payPlatform is set. For platform "360" the table chosen also depends on
		// the appId.
		pays_config = AlriTraPayConfig.getPayConfig(_payPlatform);
	}

	/**
	 * 点击不同的支付按钮触发不同的支付接口
	 *
	 * @param act
	 * @param listView
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(final AlriTraActivity act, AdapterView<?> listView,
	                        View view, int position, long id) {
		// Yee pay applies to payType "alritra", and to "360" only when appId is 8.
		boolean isYeePay = "alritra".equals(payType) ? true : false;
		// appId 为8的360支付也走易联网络支付
		if ("360".equals(payType)) {
			if (AlriTra.getAppId() == 8) {
				isYeePay = true;
			}
		}

		// Position 0 is Alipay in every config table. The new API sends a fresh Bundle to the card
		// charge URL with true as the encryption flag. The old path appends the encoded parameters
		// to PAY_CHARGE as a query string and passes false.
		if (position == 0) {
			// use new pay api
			if (AlriTra.isNewPay) {
				parameters = new Bundle();
				parameters.putString(
						"userId",
						String.valueOf(AlriTra.getUid()));
				parameters.putString("platformOrderId", _orderId);
				parameters.putString("authorCode", AlriTra.getAuthCode());
				// Column 2 holds the channel code, for example "tuyou.ali" in row 0 of the default
				// table.
				parameters.putString("chargeType", pays_config[position][2]);
				parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
				parameters.putString("clientId", AlriTra.getClientId());
				String purchaseUrl = AlriTraServer.PAY_CHARGE_CARD_URL;
				_aliPay(purchaseUrl, parameters, true, act);
			} else {// 之前走的逻辑
				parameters = new Bundle();
				parameters.putString("appInfo", AlriTra.appInfo);
				parameters.putString("authInfo", AlriTra.authInfo);
				parameters.putString("orderName", _goodsName);
				parameters.putString("prodId", _buttonId);
				parameters.putString("clientId", AlriTra.getClientId());
				parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
				parameters.putString("orderId", _orderId);
				parameters.putString("orderPrice", String.valueOf(_price));
				parameters.putString("payType", pays_config[position][2]);
				String purchaseUrl = new StringBuilder(
						String.valueOf(AlriTra.PAY_CHARGE)).append("?")
						.append(Http.encodeUrl(parameters)).toString();
				_aliPay(purchaseUrl, parameters, false, act);
			}
		} else if ((position == 1 || position == 2) && isYeePay) { // 如果是通过易联进行网络支付（包括信用卡和储蓄卡）（yee pay）
			// Reached for positions 1 and 2 only when isYeePay is true. For "360" without appId 8,
			// these positions fall through to payCard instead. Util.packArgs fills the Bundle
			// first, so any key put after it replaces one of the same name.
			parameters = new Bundle();
			Util.packArgs(parameters);
			parameters.putString("appInfo", AlriTra.appInfo);
			parameters.putString("authInfo", AlriTra.authInfo);
			parameters.putString("orderName", _goodsName);
			parameters.putString("prodId", _buttonId);
			parameters.putString("clientId", AlriTra.getClientId());
			parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
			parameters.putString("orderId", _orderId);
			parameters.putString("orderPrice", String.valueOf(_price));
			parameters.putString("payType", pays_config[position][2]);
			parameters.putString("imei", AlriTra._IMEI);
			parameters.putString("mac", AlriTra._mac);
			parameters.putString("authInfo", AlriTra.authInfo);
			parameters.putString("ip", Util.getLocalIP());
			parameters.putString("user_agent",
					AlriTraUtil.desEncodeString(Util.getUserAgent()));

			// yeeUionPay reads the parameters field rather than taking an argument, so the Bundle
			// must be fully built before this call.
			yeeUionPay();
		} else { // 通过易联进行的充值卡充值或者其他平台（360，易联）充值卡充值
			// Handles every remaining position, including 1 and 2 when not yee. It passes the row
			// position rather than the channel code.
			AlriTra.payCard(position, _payPlatform, _orderId, _goodsName,
					_buttonId, _price, payType);
		}
	}

	private void yeeUionPay() {
		Util.sendMsg(AlriTra.PAY_CHARGE, parameters,
				new Util.RequestListener() {
					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						AlriTra.getPurchaseListener()
								.onComplete(
										-2,
										"{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onIOException(IOException ex) {
						AlriTra.getPurchaseListener()
								.onComplete(
										-2,
										"{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						AlriTra.getPurchaseListener()
								.onComplete(
										-2,
										"{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onComplete(String server, String response) {
						// A reply without a result object, or a malformed one caught below, gives
						// no toast and no listener call. In that case the response is only logged.
						try {
							JSONObject joInit = new JSONObject(response);
							JSONObject result = joInit
									.optJSONObject("result");
							if (result != null) {
								JSONObject payData = result
										.optJSONObject("payData");
								// This local payType shadows the field and comes from the server
								// reply, not from init.
								String payType = result.optString("payType");
								// An open URL is handed to AlriTraMainActivity through the
								// "com.alritra.unionPay" action; "tuyou.coin.ok" means already paid,
								// so the current activity closes.
								if (payData != null) {
									String openUrl = payData
											.optString("openurl");
									ArrayList<String[]> data = new ArrayList<String[]>();
									String[] arr = {"openUrl", openUrl};
									data.add(arr);
									AlriTra.doPayAction(
											"com.alritra.unionPay",
											AlriTraMainActivity.class, data);
								} else if ("tuyou.coin.ok".equals(payType)) {
									SDKToast.Toast("支付成功");
									AlriTra.getCurrentAct().finish();
								} else {
									SDKToast.Toast("支付出现异常!");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						Http.logd("--------yee pay response is"
								+ response);
					}
				}, null);

	}

	/**
	 * Does not reset parameters or pays_config, so init must run again before the next click.
	 */
	public void clearData() {
		_orderId = "";
		_payPlatform = "";
		_price = 0;
	}

	/**
	 * isEncrty is passed straight to Util.sendMsg. When the reply arrives, AlriTra.isNewPay is
	 * read again at that moment to choose between Gson parsing and _payOld.
	 */
	private void _aliPay(String purchaseUrl, Bundle parameters, boolean isEncrty,
	                     final AlriTraActivity activity) {
		Util.sendMsg(purchaseUrl, parameters, isEncrty,
				new Util.RequestListener() {
					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						AlriTra.getPurchaseListener()
								.onComplete(
										-2,
										"{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onIOException(IOException ex) {
						AlriTra.getPurchaseListener()
								.onComplete(
										-2,
										"{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						AlriTra.getPurchaseListener()
								.onComplete(
										-2,
										"{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onComplete(String server, String response) {
						System.out.println("-----------response = "
								+ response);
						if (AlriTra.isNewPay) {
							try {
								Gson gson = new Gson();
								PayResponseInfo info = gson.fromJson(
										response, PayResponseInfo.class);
								// A reply with no result gets the same -2 code as a network
								// failure. A parse error, or a null info from an empty reply, is
								// only logged, so the listener hears nothing.
								if (info.result != null) {
									// On the 360 platform, the server's payData goes on with the
									// local order id. Otherwise alipayPurchase receives only the
									// local order fields.
									if (_payPlatform.equals("360")) {
										AliPay.getIns().alipay360Purchase(
												activity,
												info.result.payData,
												_orderId);
									} else {
										AliPay.getIns().alipayPurchase(
												activity,
												_orderId,
												_goodsName,
												String
														.valueOf(_price));
									}
								} else {
									AlriTra.getPurchaseListener()
											.onComplete(
													-2,
													"{'error':{'code':-2,'info':'网络连接失败！'}}");
								}

							} catch (Exception e) {
								e.printStackTrace();
								Log.i("AlriTraError", "_aliPay() 中 json parseException");
							}
						} else {
							_payOld(response, activity);
						}

					}

				}, null);
	}

	/**
	 * Acts only when AlriTraResponse reports code 0, and reports nothing otherwise. If the JSON
	 * lacks result, payData or orderPlatformId, the exception is printed and the empty strings set
	 * below are passed on. Unlike the new path, the server's orderPlatformId is used as the order
	 * id.
	 */
	private void _payOld(String response, AlriTraActivity activity) {

		AlriTraResponse tyr = new AlriTraResponse(response);
		if (tyr.getCode() == 0) {
			String payData = "";
			String result = tyr.getResult();
			String platformOrderId = "";
			try {
				JSONObject jo = new JSONObject(result)
						.getJSONObject("result");
				payData = jo.getString("payData");
				platformOrderId = jo.getString("orderPlatformId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (_payPlatform.equals("360")) {
				AliPay.getIns().alipay360Purchase(activity, payData,
						platformOrderId);
			} else {
				AliPay.getIns().alipayPurchase(activity, platformOrderId,
						_goodsName, String.valueOf(_price));
			}
		}
	}

	/**
	 * Returns the Bundle built by the last Alipay or yee click, or null before any such click. A
	 * payCard click leaves the previous Bundle in place.
	 */
	public Bundle getParameters() {
		return parameters;
	}

}
