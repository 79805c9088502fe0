/*
 * Builds the click handler for a card-payment form and submits the card. The handler reads three
 * EditText fields by fixed view IDs and stops with a toast at the first empty one. Otherwise it
 * adds order data from the AlriTraPay in mPay and entries of payConfig, which setConfigPos must
 * fill first. _cardPay sends the request through Util.sendMsg and turns the reply into an
 * order-status query, a dialog, a result callback or a failure report. Each transport exception
 * reports code -2 to the purchase listener.
 */
package com.alritra.gamesdk.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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
import java.util.Arrays;

/**
 * Rechargeable-card payment. It reads the amount, number and password fields and sends them in one
 * of two request formats, chosen by AlriTra.isNewPay.
 */
public class AlriTraCardPay {

	// 定义充值卡面额
	public static final int CARD_AMOUNT = 6000001;
	// 定义充值卡号码
	public static final int CARD_NUMBER = 6000002;
	// 定义充值卡密码
	public static final int CARD_PASSWD = 6000003;
	// 定义充值按钮
	public static final int PRICE_BUTTON = 6000004;

	// 支付配置
	public String[] payConfig = null;
	private AlriTraPay mPay = null;
	private AlriTraActivity act;

	public AlriTraCardPay(AlriTraPay tPay) {
		mPay = tPay;
	}

	/**
	 * Picks one row of the platform's config table. Index 2 is used by both request formats and
	 * index 3 only by the old one. Until this runs, payConfig is null and a valid submission
	 * throws.
	 */
	public void setConfigPos(int nPos) {
		payConfig = AlriTraPayConfig.getPayConfig(mPay._payPlatform)[nPos];
	}

	/**
	 * Each call replaces act, so field lookups and dialogClose use the activity passed most
	 * recently.
	 */
	public View.OnClickListener cardPayListener(AlriTraActivity activity) {
		act = activity;
		AlriTraClick mListener = new AlriTraClick(act);
		mListener.setEvent(new AlriTraClick.clickListener() {
			@Override
			public void onComplete(View v) {
				// findViewById returns null when the form lacks these IDs, and the getText calls
				// below would then throw.
				EditText amountText = (EditText) act.findViewById(CARD_AMOUNT);
				EditText numberText = (EditText) act.findViewById(CARD_NUMBER);
				EditText passwordText = (EditText) act.findViewById(CARD_PASSWD);

				// The bundle is filled before validation, so empty fields are stored as empty
				// strings.
				Bundle parameters = new Bundle();
				parameters.putString("card_amount", amountText.getText()
						.toString());
				parameters.putString("card_number", numberText.getText()
						.toString());
				parameters.putString("card_pwd", passwordText.getText()
						.toString());

				// Checked in the order amount, number, password. Only the first empty field's
				// toast shows, after the dialog is closed.
				if (TextUtils.isEmpty(amountText.getText())) {
					act.dialogClose();
					SDKToast.Toast("请选择充值卡面额");
				} else if (TextUtils.isEmpty(numberText.getText())) {
					act.dialogClose();
					SDKToast.Toast("请输入充值卡卡号码");
				} else if (TextUtils.isEmpty(passwordText.getText())) {
					act.dialogClose();
					SDKToast.Toast("请输入充值卡密码");
				} else {
					// New format: Util.packArgs is applied to the bundle, the order ID and
					// payConfig[2] are added, and the bundle goes to PAY_CHARGE_CARD_URL with the
					// encrypt flag true.
					if (AlriTra.isNewPay) {
						Util.packArgs(parameters);
						parameters.putString("platformOrderId", mPay._orderId);
						parameters.putString("chargeType",
								payConfig[2]);						
						_cardPay(AlriTraServer.PAY_CHARGE_CARD_URL, parameters, true);
					} else {
						// Old format: order, client and app fields plus payType and card_code are
						// added. The whole bundle is also URL-encoded into the PAY_CHARGE query
						// string and sent with the encrypt flag false.
						parameters.putString("authInfo", AlriTra.authInfo);
						parameters.putString("orderId", mPay._orderId);
						parameters.putString("orderPrice",
								String.valueOf(mPay._price));
						parameters.putString("orderName", mPay._goodsName);
						parameters.putString("prodId", mPay._buttonId);
						parameters.putString("clientId",
								AlriTra.getClientId());
						parameters.putString("appId",
								String.valueOf(AlriTra.getAppId()));
						parameters.putString("payType", payConfig[2]);
						parameters.putString("card_code", payConfig[3]);
						String purchaseUrl = AlriTra.PAY_CHARGE + "?"+ Http.encodeUrl(parameters);
						_cardPay(purchaseUrl, parameters, false);
					}
				}
			}
		});
		return mListener;
	}

	private void _cardPay(String purchaseUrl, Bundle parameters,
			boolean isEncrty) {

		Util.sendMsg(purchaseUrl, parameters, isEncrty,
				new Util.RequestListener() {

					@Override
					public void onComplete(String server, final String response) {
						// isNewPay is read again when the reply arrives, so parsing follows the
						// flag's value at that moment.
						if (AlriTra.isNewPay) {
							PayResponseInfo info;
							// A reply that is not valid JSON leaves info null, which reaches the
							// final else.
							try {
								info = new Gson().fromJson(response, PayResponseInfo.class);
							} catch (JsonParseException e) {
								info = null;
							}
							// Statuses 0, 10, 20 and 30 start an order-status query, 11 and 12
							// show error.info, 40 and 41 report code 0, and 42 reports -2. For
							// example, "41" calls queryResult(0, response, "充值成功"). A null info or
							// result, or any other status, goes to the final else.
							if (info != null && info.result != null && Arrays.asList("0", "10", "20", "30").contains(info.result.status)) {
                                AlriTraDiamond.queryOrderStatus(mPay._orderId);
							}else if(info != null && info.result != null && Arrays.asList("12", "11").contains(info.result.status)){
								AlertDialog.Builder builder = new AlertDialog.Builder(AlriTra.getCurrentAct());
								builder.setMessage(info.error.info).setPositiveButton(android.R.string.ok, null).show();
							}else if(info != null && info.result != null && Arrays.asList("40", "41").contains(info.result.status)){
								AlriTraDiamond.queryResult(0,response,"充值成功");
							}else if (info != null && info.result != null && "42".equals(info.result.status)){
								AlriTraDiamond.queryResult(-2,response,"消费失败");
							}else{
							    // The dialog needs isShowDialog and an error object. The listener
							    // then gets the same fixed -2 JSON whatever the reply said.
							    if (AlriTra.isShowDialog && info != null && info.error != null) {
                                    AlriTraDiamond.showPayResultDialog(info.error.info);
                                }							
								AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
							}
						} else {
							// The raw reply reaches Util.purchaseCallBack before its code is
							// checked.
							Util.purchaseCallBack(response);
							AlriTraResponse tyr = new AlriTraResponse(response);
							// Only code 0 clears the pay data and finishes the first activity in
							// AlriTra.stackList.
							if (tyr.getCode() == 0) {
								mPay.clearData();
								AlriTra.stackList.get(0).finish();
								SDKToast.Toast("恭喜付费成功！");
							}
							// Runs for every code in the old format. The new-format branches do
							// not close the dialog here.
							act.dialogClose();
						}

					}

					// All three transport failures report the same -2 JSON as the unmatched-reply
					// case.
					@Override
					public void onIOException(IOException ex) {
						AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}
				}, null);

	}
}
