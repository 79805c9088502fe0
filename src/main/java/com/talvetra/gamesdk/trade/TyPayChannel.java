/*
 * Runs one carrier payment through TypaySdkActivity. The constructor copies the TypeCtePay price,
 * getSign asks TradeApi to sign the order, and pay starts the SDK activity for a result.
 * setOrderId stores the third-party order ID and submitPayment sends the order to TradeApi, so
 * call setOrderId first if the submission should carry that ID. Success and errors reach
 * callbackHandler as what=2 and what=3.
 */
package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.estore.sms.iap.TypaySdkActivity;
import com.talvetra.gamesdk.exception.MDKException;

import org.json.JSONException;

//天翼支付
class TyPayChannel extends BasePayment {

	Product product = null;
	TyPayInfo order = null;
	Context context = null;
	Handler mainHandler = null;
	Handler callbackHandler = null;
	
	Log4Android logger = new Log4Android(this);

	public TyPayChannel(Product product, Handler callbackHandler, Context context) {
		this.product = product;
		order = new TyPayInfo();
		order.fee = product.getCurrentFee(Product.TypeCtePay);
		this.callbackHandler = callbackHandler;
		this.context = context;
		this.mainHandler = new Handler(this.context.getMainLooper());

	}

	@Override
	public boolean isNeedAsync() {
		return mIsPayAsync;
	}

	@Override
	public void getSign() {
		try {
			// Signing failures and unparsable server JSON become what=3 messages with a text.
			TradeApi.getInstance().signCtePay(product, order);
		} catch (MDKException ex) {
			notifyErrorMsg("获取数据签名失败");
		} catch (JSONException ex) {
			notifyErrorMsg("服务器数据解析失败");
		}
	}

	@Override
	public void pay() {
		// Passes the order's cpCode, the trade number as requestId, and a fixed channelId of
		// "1111".
		Bundle bundle = new Bundle();
		bundle.putString("appcode", order.cpCode);
		bundle.putString("requestId", order.tradeNumber);
		bundle.putString("channelId", "1111");
		
		// The result comes back to the host Activity's onActivityResult under request code 112, so
		// the context must be an Activity.
		Intent i = new Intent((Activity) context, TypaySdkActivity.class);
		
		i.putExtras(bundle);
		
		logger.info("mPayInfo.cpCode=" + order.cpCode + ",mPayInfo.tradeNumber=" + order.tradeNumber);
		((Activity) context).startActivityForResult(i, 112);
	}

	/**
	 * 记录第三方订单ID
	 */
	public void setOrderId(String orderId) {
		order.orderId = orderId;
	}

	/**
	 * 提交订单状态
	 */
	public void submitPayment() throws Exception {
		TradeApi.getInstance().submitCtePay(product, order);
	}

	/**
	 * Adds cpCode, which pay() sends as appcode, and orderId, which setOrderId fills.
	 */
	class TyPayInfo extends PayOrder {
		public String cpCode;
		public String orderId;//第三方订单ID
	}

	@Override
	public boolean isAvailable() {
		boolean ret = false;
		logger.info("天翼金额=" + order.fee);
		// Returns true only when a price is set and the operator name is "46003" or "46005". Any
		// other non-empty name returns false without logging.
		if(order.fee != -1)
		{
			//如果是电信号码，那么天翼可用，否则，就是不可用
			//获取运营商信息
			String opName = OperatorHelper.getOperatorName(context);
			if(!StringUtil.isEmpty(opName))
			{
				if("46003".equals(opName)||"46005".equals(opName))
				{
					logger.info("为电信卡，返回true====");
					return true;
				}
			}
			else
			{
				logger.info("不是电信卡====");
			}
		}
		return ret;
	}

	@Override
	public String getFeeStr() {
		return order.fee + "元";
	}

	@Override
	public String getDisplayStr() {
		return "电信话费";
	}

	public void notifySuccess() {
		//通过intent进行返回就可以了。
		Intent intent = new Intent();
		intent.putExtra("product_id", product.productId);
		intent.putExtra("trade_number", order.tradeNumber);
		intent.putExtra("trade_sign", order.sign);
		// The extend trade number is added only when non-empty. The Intent is delivered as what=2.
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
