/*
 * Pays for a product from the coin balance in two steps. First, getSign has TradeApi.signCoin fill
 * the PayOrder with a sign and a trade number. Then pay submits that order through
 * submitCoinCharge. Each outcome reaches the caller's Handler as a Message: code 1 on success,
 * code 2 when the server answers SERVER_PAYING, and code 3 on errors. Only the code 3 paths raise
 * the BasePayment error flag.
 */
package com.talvetra.gamesdk.trade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import org.json.JSONException;

class CoinPay extends BasePayment {
	
	Log4Android log = new Log4Android(this);
	PayOrder order = null;
	Product product = null;
	Handler handler = null;
	
	
	public CoinPay(Product product, Handler handler) {
		super();
		this.product = product;
		this.handler = handler;
		this.order = new PayOrder();
		// channel 2 is the coin balance ("gold" in the product payment info)
		this.order.fee = product.getCurrentFee(Product.TypeMomoPay);
		
		// Callers read these flags through isNeedAsync and isNeedConfirm.
		setAsync();
		setNeedConfirm();
	}

	@Override
	public void getSign() {
		try {
			TradeApi.getInstance().signCoin(product, order);
		} catch (MDKException e) {
			notifyError("获取数据签名失败");
		} catch (JSONException e) {
			notifyError("服务器数据解析失败");
		}
	}

	@Override
	public void pay() {
		// Call this only after getSign has succeeded, because the charge request sends order.sign
		// and order.tradeNumber, which signCoin fills in.
		try {
			TradeApi.getInstance().submitCoinCharge(order);
			notifySuccess();
		} catch (Exception e) {
			// This stays 0 unless the exception is an MDKException with a positive code, so any
			// other failure ends in notifyFailure.
			int error_code = 0;
			
			if(e instanceof MDKException) {
				MDKException he = (MDKException)e;
				if(he.getErrorCode() > 0) {
					error_code = he.getErrorCode();
				}
			}
			
			if (error_code == MDKError.SERVER_PAY_LOWBALANCE) {
				notifyError(error_code+"");
			} else if(error_code == MDKError.SERVER_PAYING){
				// The server is still processing the charge. The same extras as on success go out
				// under code 2, and the error flag stays unset.
				Intent data = new Intent();
				data.putExtra("product_id", product.productId);
				data.putExtra("trade_number", order.tradeNumber);
				data.putExtra("trade_sign", order.sign);
				if (!StringUtil.isEmpty(order.ExtendTradeNumber)) {
					data.putExtra("trade_extendnumber", order.ExtendTradeNumber);
				}
				
				Message msg = new Message();
				msg.what = 2;
				msg.obj = data;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
				notifyFailure();
			}
		}
	}

	@Override
	public boolean isAvailable() {
		log.info("游戏币金额="+order.fee);
		// A fee of -1 marks the channel unavailable. queryProductInfo stores -1 when "gold" is
		// present but not numeric.
		return order.fee != -1; 
	}

	@Override
	public String getFeeStr() {
		// The cast truncates before the suffix is appended, so a fee of 12.9 shows as "12游戏币".
		return (int) order.fee + "游戏币";
	}
	
	@Override
	public String getDisplayStr() {
		return "游戏币支付";
	}
	
	public void notifySuccess() {
		Intent data = new Intent();
		data.putExtra("product_id", product.productId);
		data.putExtra("trade_number", order.tradeNumber);
		data.putExtra("trade_sign", order.sign);
		if (!StringUtil.isEmpty(order.ExtendTradeNumber)) {
			data.putExtra("trade_extendnumber", order.ExtendTradeNumber);
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = data;
		Log.i("tag", "data是否为空-----"+data);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	public void notifyError(String error_msg) {
		setErrOccured();
		if (handler != null) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = error_msg;
			log.debug("error_msg===="+error_msg);
			handler.sendMessage(msg);
		}
	}
	
	public void notifyFailure() {
		setErrOccured();
		if (handler != null) {
			// Code 3 may therefore arrive with either a String obj or a null one.
			handler.sendEmptyMessage(3);
		}
	}
}
