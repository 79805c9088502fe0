package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.talvetra.gamesdk.exception.MDKException;

import org.json.JSONException;

/**
 * 移动基地
 */
class MMBasePay extends BasePayment {
	public class MMGamePayInfo extends PayOrder{
		String payCode;
	}
	private Log4Android logger = new Log4Android("MMGamePay");
	Product product = null;
    MMGamePayInfo payInfo = null;
    Context context = null;
    Handler mainHandler = null;
	Handler callbackHandler = null;
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback(){

		@Override
		public void onResult(int resultType, String billingIndex, Object obj) {
			switch(resultType){
			case 1: 
				String msg = "购买道具：[" + billingIndex + "] 成功！";
				onPaySuccess();
				break;
			case 2: 
				msg = "购买道具：[" + billingIndex + "] 失败！";
				onPayFailed();
				break;
			default:
				msg = "购买道具：[" + billingIndex + "] 取消！";
				onPayFailed();
			}
			
		}}; 
	
	public MMBasePay(Product product, Handler callbackH,Context context){
	    this.product = product;
	    this.payInfo = new MMGamePayInfo();
	    this.payInfo.fee = product.getCurrentFee(Product.TypeGameBasePay);
	    
	    this.callbackHandler = callbackH;
	    this.context = context;
	    this.mainHandler = new Handler( this.context.getMainLooper() );
	  }
	@Override
	public boolean isNeedAsync(){
		return mIsPayAsync;
	}
	@Override
	public void getSign(){
		try {
			TradeApi.getInstance().signCmGame(product, payInfo);
		} catch (MDKException e) {
			onPayFailed("获取数据签名失败");
		} catch (JSONException e) {
			onPayFailed("服务器数据解析失败");
		}
	}
	
	@Override
	public void pay(){


		logger.info(context+"移动基地支付"+"====mPayInfo.tradeNumber="+payInfo.tradeNumber
				+"     mPayInfo.payCode="+payInfo.payCode+"==="+payCallback);
     System.out.println("移动基地支付"+"====mPayInfo.tradeNumber="+payInfo.tradeNumber
 			+"     mPayInfo.payCode="+payInfo.payCode+"==="+payCallback);
		GameInterface.doBilling(context, true, true, payInfo.payCode, payInfo.tradeNumber, payCallback);
		
   }
	
	@Override
	public boolean isAvailable(){
		boolean ret = false;
		
		logger.debug("移动基地金额="+payInfo.fee);
		if (payInfo.fee == -1.0) return ret;
		
		String strOP = OperatorHelper.getOperator(context);
		if (!StringUtil.isEmpty(strOP)){
			if ("46000".equals(strOP)||"46002".equals(strOP)||"46007".equals(strOP)) {
				ret = true;
				logger.debug("为移动卡，返回true====");
			}
		}
	return ret;
}
	
	@Override
	public String getFeeStr(){
		return ""+payInfo.fee+"元";
	}
	@Override
	public String getDisplayStr(){
	return "移动话费";
	}
	public void onPaySuccess()
	  {
	    Intent res_data = new Intent();
	    res_data.putExtra("product_id", this.product.productId);
	    res_data.putExtra("trade_number", this.payInfo.tradeNumber);
	    res_data.putExtra("trade_sign", this.payInfo.sign);
	    if(!StringUtil.isEmpty(this.payInfo.ExtendTradeNumber)){
	    	res_data.putExtra("trade_extendnumber", this.payInfo.ExtendTradeNumber);
	    }
	    logger.debug(this.payInfo.ExtendTradeNumber+"  移动基地支付外部交易号");
	    Message msg = new Message();
	    msg.what = 2;
	    msg.obj = res_data;
	    if (this.callbackHandler != null) {
	      this.callbackHandler.sendMessage(msg);
	    }
	   
	  }

	  public void onPayFailed()
	  {
	    setErrOccured();

	    if (this.callbackHandler != null)
	      this.callbackHandler.sendEmptyMessage(3);
	  }

	  public void onPayFailed(String error_msg)
	  {
	    setErrOccured();
	    if (this.callbackHandler != null) {
	      Message msg = new Message();
	      msg.what = 3;
	      msg.obj = error_msg;
	      this.callbackHandler.sendMessage(msg);
	    }
	  }
	}
