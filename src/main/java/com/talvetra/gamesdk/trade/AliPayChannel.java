/*
 * Runs one Alipay purchase. The constructor copies the product's Alipay price into a new order,
 * getSign asks TradeApi to sign that order, and pay hands order.signUrl to the Alipay PayTask.
 * Results go to callbackHandler: success is what=2 with an Intent of product and trade fields, and
 * failure is what=3, sometimes with a text. A price of -1 makes the channel unavailable.
 */
package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.pay.PayTask;
import com.talvetra.gamesdk.exception.MDKException;

import org.json.JSONException;

//支付宝支付
class AliPayChannel extends BasePayment{
	private Log4Android logger = new Log4Android(this);
	Product product = null;
	PayOrder order = null;
	Context context = null;
	Handler mainHandler = null;
	Handler callbackHandler = null;

	public AliPayChannel(Product product, Handler callbackHandler, Context context)
	{
		this.product = product;
		this.order = new PayOrder();
		this.order.fee =  product.getCurrentFee(Product.TypeAliPay);//支付宝价格
		this.callbackHandler = callbackHandler;
		this.context = context;
		// This handler runs on the main looper. Message what=1 carries a raw result string to
		// parse, and what=2 reports an error.
		this.mainHandler = new Handler(this.context.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1: { //解析支付结果

						String ad = (String) msg.obj;

						try {
							// Takes the text between "resultStatus={" and "};memo=". For
							// "resultStatus={9000};memo={}" the start is 0+14=14 and the end is
							// 18, giving "9000". A missing marker or a non-string obj throws and
							// is reported as an error, while any status other than 9000 sends
							// nothing.
							String tradeStatus = "resultStatus={";
							int imemoStart = ad.indexOf("resultStatus=");
							imemoStart += tradeStatus.length();
							int imemoEnd = ad.indexOf("};memo=");
							tradeStatus = ad.substring(imemoStart, imemoEnd);

							if ("9000".equals(tradeStatus)) {
								notifySuccess();
							}

						} catch (Exception e) {
							notifyError();
						}
						break;
					}
					case 2: {
						notifyError();
						break;
					}
					default:
						break;
				}
			}
		};
	}

	@Override
	public void getSign() {

		//请求服务器，进行订单信息的确认
		try {
			// Signing failures and unparsable server JSON both become what=3 messages with a text.
			TradeApi.getInstance().signAlipay(product, this.order);
		} catch (MDKException e) {
			notifyErrorMsg("获取数据签名失败");
		} catch (JSONException e) {
			notifyErrorMsg("服务器数据解析失败");
		}
	}

	@Override
	public void pay() {
		logger.info("支付宝支付===========");
		// The context is cast to Activity here, so it must be one.
		PayTask tsk =  new PayTask((Activity)this.context, new PayTask.OnPayListener() {

			@Override
			public void onPaySuccess(Context context, String code, String memo, String result) {
				notifySuccess();
			}

			@Override
			public void onPayFailed(Context context, String code, String memo, String result) {
				logger.info("支付失败，失败状态码"+code);
				notifyErrorMsg("支付失败，失败状态码"+code);
			}
		});
		logger.info("支付==="+order.signUrl);
		tsk.pay(order.signUrl);
	}

	@Override
	public boolean isAvailable() {
		boolean ret = false;
		logger.debug("支付宝金额=" + order.fee);
		// Besides giving the return value, this sets the shared static MDKTradeActivity.enabled
		// flag to match whether a price exists.
		if(order.fee == -1){

			MDKTradeActivity.enabled = false;

		}else{

			MDKTradeActivity.enabled = true;
		}
		if(order.fee != -1)
		{
			ret = true;
		}
		return ret;
	}

	@Override
	public String getFeeStr() {
			return order.fee+"元";
	}

	@Override
	public String getDisplayStr() {
		return "支付宝快捷";
	}

	public void notifySuccess() {
		//通过intent进行返回就可以了。
		Intent intent = new Intent();
		intent.putExtra("product_id", product.productId);
		intent.putExtra("trade_number", order.tradeNumber);
		intent.putExtra("trade_sign", order.sign);
		// The extend trade number is added only when it is non-empty, so receivers must treat it
		// as optional.
		if (!StringUtil.isEmpty(order.ExtendTradeNumber)){
			intent.putExtra("trade_extendnumber", order.ExtendTradeNumber);
		}
		Message m = new Message();
		m.what = 2;
		m.obj = intent;

		if (callbackHandler != null) {
			callbackHandler.sendMessage(m);
		}

	}

	public void notifyError() {
		// Records the error in BasePayment before telling the caller. The bare what=3 message
		// carries no text.
		this.setErrOccured();
		if (callbackHandler != null) {
			callbackHandler.sendEmptyMessage(3);
		}
	}

	public void notifyErrorMsg(String error_msg) {
		this.setErrOccured();
		if (callbackHandler != null) {
			Message m = new Message();
			m.what = 3;
			m.obj = error_msg;
			callbackHandler.sendMessage(m);
		}
	}
}
