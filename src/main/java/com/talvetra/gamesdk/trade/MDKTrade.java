/*
 * Builds the Intent that opens a payment screen for one product, and picks either the full trade
 * activity or the quick-pay activity from the server's product record. fetchPayIntent posts a
 * signature, product id, token and app id, reads data.product from the reply, and uses the quick
 * screen when its quickpay value is nonzero. getIntent stores the caller's listener and runs
 * IntentTask, which calls fetchPayIntent in the background. That listener then receives the
 * Intent, or the error wrapped in MDKException.
 */
package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.content.Intent;

import com.talvetra.gamesdk.api.BaseAPI;
import com.talvetra.gamesdk.api.MDKMomo;
import com.talvetra.gamesdk.exception.MDKException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MDKTrade extends BaseAPI  {
	private Log4Android log = new Log4Android("MDKTrade");

	private IntentListener listener = null;
	
	/**
	 * 跳转到DKTRADE交易页
	 * @param productId
	 * @param context
	 * @return
	 */
	public Intent getPayIntent(String productId , String extendNumber , Context context){
		Intent intent = new Intent(context, MDKTradeActivity.class);
		intent.putExtra("key_product_id", productId);
		// The extra is added only when StringUtil reports a value, so otherwise the receiving
		// activity's getStringExtra returns null.
		if(!StringUtil.isEmpty(extendNumber)){
			intent.putExtra("key_extend_trade_num", extendNumber);
		}
		return intent;
	}
	
	/**
	 * 跳转到快速支付页面
	 * @param productId
	 * @param context
	 * @return
	 */
	Intent getQuickPayIntent(String productId , String extendNumber , Context context){
		Intent intent = new Intent(context, MDKTradeQuickActivity.class);
		// These constants hold the same literals as the keys in getPayIntent, so both activities
		// read their extras under identical names.
		intent.putExtra(MDKTradeQuickActivity.KEY_PRODUCT_ID, productId);
		if(!StringUtil.isEmpty(extendNumber)){
			intent.putExtra(MDKTradeQuickActivity.KEY_EXTEND_TRADE_NUMBER, extendNumber);
		}
		return intent;
	}
	
	/**
	 * 从服务端获得产品信息，并跳转到DKTrade 或者快捷支付页
	 * @param productId
	 * @param context
	 * @throws MDKException
	 */
	Intent fetchPayIntent(String productId , String extendNumber ,IntentListener listener, Context context) throws MDKException{
		Intent intent = null;
		Product product = new Product(productId);
		//得到签名，以便请求产品信息
	    Map<String, String> params = new HashMap<String, String>();
	    String md5Sign = OperatorHelper.getSignature();
	    params.put("signature", md5Sign);
	    
	    params.put("productid", product.productId);
	    params.put("token", MDKMomo.defaultMDKMomo().getToken());
	    params.put("appid", MDKMomo.defaultMDKMomo().getAppid());
	    
	    // The reply body is parsed below. If data or product is missing, getJSONObject throws
	    // JSONException, which is rethrown as MDKException.
	    String productStr = doPostWithToken("https://api.game-sdk.example/game/2/trade/product/quickpay",params);
		//转json封装成product
		try {
			JSONObject jServerReturnObject = new JSONObject(productStr);
            JSONObject productJObject = jServerReturnObject.getJSONObject("data").getJSONObject("product");
            
            product.productName = productJObject.optString("name");
            // This overwrites the id with the server's value, but the intents below are still
            // built from the caller's productId argument.
            product.productId = productJObject.optString("productid");
            
            // optInt yields 0 when quickpay is absent, so a record without it gets the full trade
            // page; a value of 1 selects MDKTradeQuickActivity.
            int quickpay = productJObject.optInt("quickpay");
            if(quickpay == 0){
				log.debug("");
				//提供全功能的DKTRADE页面	
				intent = getPayIntent(productId, extendNumber, context);
			}else{
				log.debug("");
            	//提供快捷支付的DKTRADE页面
            	intent = getQuickPayIntent(productId, extendNumber, context);
            }
		} catch (JSONException e) {
			throw new MDKException(e);
		}
		return intent;
	}
	
	/**
	 * 外部使用
	 * 在后台获取支付页面的Intent，结果通过listener回调。
	 */
	public void getIntent (String productId,String extendNumber,IntentListener listener,Context context) {
		// This must be set before the task is constructed on the next line, because the task
		// copies the field once, at construction.
		this.listener = listener;
		// fetchIntent reads index 0 as the product id and index 1 as the extend number.
		new IntentTask(context).execute(new String[]{productId,extendNumber});
	}
	
	private class IntentTask extends BaseAsyncTask<Object, Object , Object>{

		private MProgressDialog progressDialog  = null;

		// This task's own listener, so a later getIntent does not take its result.
		private final IntentListener listener = MDKTrade.this.listener;
		
		private Context context = null;
		
		@Override
		protected void onResult(Object result) {
			
			onIntentResult((Intent) result);
		}

		@Override
		protected Object doInBackgroundTask(Object... arg0)
						throws Exception {
			// A String[] passed to execute is assignable to Object[], so arg0 is that same array
			// and this cast succeeds.
			return fetchIntent( (String[]) arg0 );
		}
		
		public IntentTask(Context context) {
			super(context);
			this.context = context;
		}
		
		@Override
		protected void onBeforeRun() {
			super.onBeforeRun();
			
		}
		
		/**
		 * 后台执行
		 * @param productId
		 * @return
		 * @throws MDKException
		 */
		protected Intent fetchIntent(String...productId) throws MDKException{
			return fetchPayIntent(productId[0], productId[1], listener, context);
		}
		
		//主线程UI更新
		protected void onIntentResult(Intent result){
			super.onResult(result);
			listener.onSuccess(result);
		}
		
		
		@Override
		protected void onError(Exception e) {
			// Any background failure, including an MDKException thrown by fetchPayIntent, is
			// wrapped in a new MDKException before the listener sees it.
			listener.onFial(new MDKException(e));
		}
		
		@Override
		protected void onAfterRun() {
			
			super.onAfterRun();
			
		}
	}
}
