/*
 * Runs one SMS-billed purchase through EgamePay. The constructor copies the product's TypeIgamePay
 * price, getSign asks TradeApi to sign the order, and pay sends the SMS payment with the order's
 * trade number. The listener turns success into what=2 with an Intent of product and trade fields,
 * and failure or cancel into what=3, sent to callbackHandler.
 */
package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.talvetra.gamesdk.exception.MDKException;

import org.json.JSONException;

//电信电话费支付
class MobilePayChannel extends BasePayment{
	Log4Android logger = new Log4Android("CETGamePay");
	Product product = null;
	SmsTradeInfo order = null;
	Context context = null;
	Handler mainHandler = null;
	Handler callbackHandler = null;



	/**
	 * Cancel and failure are reported the same way, as a bare what=3 error. The paycode of a
	 * failure is only logged.
	 */
	private EgamePayListener payListener = new EgamePayListener() {
	
	    @Override
		public void paySuccess(int paycode, String payphone) {
			notifySuccess();
		}
		@Override
		public void payFailed(int paycode, String payphone, int error) {
			Log.d("tag","发送失败"+paycode);
			notifyError();
		}

		@Override
		public void payCancel(int arg0, String arg1) {
			notifyError();
		}
	};


	public MobilePayChannel(Product product, Handler callbackHandler, Context context)
	{
		this.product = product;
		this.order = new SmsTradeInfo();
		this.order.fee =  product.getCurrentFee(Product.TypeIgamePay);//爱游戏价格
		this.callbackHandler = callbackHandler;
		this.context = context;
		this.mainHandler = new Handler(this.context.getMainLooper()) ;
	}

	@Override
	public boolean isNeedAsync() {
		return mIsPayAsync;
	}

	@Override
	public void getSign() {
			try {
				// A signing error or unparsable server JSON becomes a what=3 message with a text.
				TradeApi.getInstance().signIgame(product, this.order);
			} catch (MDKException e) {
				notifyErrorMsg("获取数据签名失败");
			} catch (JSONException e) {
				notifyErrorMsg("服务器数据解析失败");
			}
		}

	/**
	 * The fee is cast to int, so a price of 6.0 sends 6 and 0.5 sends 0. The context must be an
	 * Activity.
	 */
	@Override
	public void pay() {
		//爱游戏支付
		EgamePay.payBySms((Activity)context, (int)order.fee, order.tradeNumber, payListener);
	}

	@Override
	public boolean isAvailable() {
		boolean ret = false;
		logger.debug("爱游戏金额=" + order.fee);
		// The channel is available only when a price is set and the operator name is "46003" or
		// "46005". Any other non-empty name returns false without logging.
		if(order.fee != -1)
		{
			//仅电信卡可用
			String opName  =  OperatorHelper.getOperatorName(context);
			if(!StringUtil.isEmpty(opName))
			{
				if("46003".equals(opName) || "46005".equals(opName))
				{
					ret = true;
					logger.info("爱游戏 为电信卡");
				}
			}
			else
			{
				logger.info("爱游戏，不是电信卡");
			}
		}
		return ret;
	}



	public void notifySuccess() {
		//通过intent进行返回就可以了。
		Intent intent = new Intent();
		intent.putExtra("product_id", product.productId);
		intent.putExtra("trade_number", order.tradeNumber);
		intent.putExtra("trade_sign", order.sign);
		// The extend trade number is added only when non-empty.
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

	/**
	 * Sets the error state, then sends what=3 with the text as obj.
	 */
	public void notifyErrorMsg(String error_msg) {
		this.setErrOccured();
		if (callbackHandler != null) {
			Message m = new Message();
			m.what = 3;
			m.obj = error_msg;
			callbackHandler.sendMessage(m);
		}
	}

	public void notifyError() {
		this.setErrOccured();
		if (callbackHandler != null) {
			callbackHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public String getFeeStr() {
		return order.fee+"元";
	}

	@Override
	public String getDisplayStr() {
		return "电信话费";
	}

	class SmsTradeInfo extends PayOrder {

	}

}
