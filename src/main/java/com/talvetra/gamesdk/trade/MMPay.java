package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvetra.gamesdk.exception.MDKException;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;

/**
 * MM 计费
 */
class MMPay extends BasePayment {

	private Log4Android log = new Log4Android(this);
	Product mProduct = null;
	MMPayInfo mPayInfo = null;
	Purchase mPurchase = null;

	Context mContext = null;
	Handler mHandler = null;
	IAPListener mIAPListener = null;
	Handler mSrcHandler = null;

	public MMPay(final Product product, Handler inHandler,
			final Context context) {

		mProduct = product;
		mPayInfo = new MMPayInfo();

		mPayInfo.fee = product.getCurrentFee(Product.TypeMMPay);
		mSrcHandler = inHandler;

		mContext = context;
		mHandler = new Handler(mContext.getMainLooper());

		mIAPListener = new IAPListener((Activity) mContext);
		mPurchase = Purchase.getInstance();
	}

	@Override
	public boolean isNeedAsync() {
		return mIsPayAsync;
	}

	@Override
	public void getSign() {
		try {
			TradeApi.getInstance().signMMPay(mProduct, mPayInfo);
		} catch (MDKException e) {
			onPayFailed("获取数据签名失败");
		} catch (JSONException e) {
			onPayFailed("服务器数据解析失败");
		}
	}

	@Override
	public void pay() {
		try {
			mPurchase.setAppInfo(mPayInfo.appId, mPayInfo.appKey);

			mPurchase.init((Activity) mContext, mIAPListener);
			log.debug(mPayInfo.payCode + "======payCode初始化");
			log.debug(mPayInfo.appId + "======appid");
			log.debug(mPayInfo.tradeNumber + "======tradeNumber");

		} catch (Exception e) {
			log.error(e);
			log.debug(mPayInfo.payCode + "   支付直白");
			onPayFailed();

		}
	}

	private void doPay() {

		boolean isSMSPay = false;
		log.debug("mPayInfo.payCode=" + mPayInfo.payCode + ",mPayInfo.orderCount"
				+ mPayInfo.orderCount + ",mPayInfo.tradeNumber="
				+ mPayInfo.tradeNumber);
		// 发起定购请求
		// payCode 计费点代码
		// orderCount 订购数量
		// tradeNumber 交易号
		// IAPListener 订购结果监听接口
		mPurchase.order((Activity) mContext, mPayInfo.payCode,
				mPayInfo.orderCount, mPayInfo.tradeNumber, isSMSPay,
				mIAPListener);
	}

	@Override
	public boolean isAvailable() {

		boolean ret = false;

		log.info("MM金额=" + mPayInfo.fee);
		if (mPayInfo.fee == -1.0)
			return ret;

		String strOP = OperatorHelper.getOperator(mContext);
		if (!StringUtil.isEmpty(strOP)) {
			if ("46000".equals(strOP) || "46002".equals(strOP)
					|| "46007".equals(strOP))
				ret = true;
		}

		return ret;
	}

	@Override
	public String getFeeStr() {
		return "" + mPayInfo.fee + "元";
	}

	@Override
	public String getDisplayStr() {
		return "移动话费";
	}

	class MMPayInfo extends PayOrder {

		public String appId;
		public String appKey;
		public String payCode;
		public int orderCount;

		public String orderId;
		public String tradeId;
	}

	private void uploadPayInfo() {
		new Thread() {

			@Override
			public void run() {
				try {
					TradeApi.getInstance().submitMMPay(mProduct, mPayInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	public void onPaySuccess() {
		Intent res_data = new Intent();
		res_data.putExtra("product_id", mProduct.productId);
		res_data.putExtra("trade_number", mPayInfo.tradeNumber);
		res_data.putExtra("trade_sign", mPayInfo.sign);
		if (!StringUtil.isEmpty(mPayInfo.ExtendTradeNumber)) {
			res_data.putExtra("trade_extendnumber", mPayInfo.ExtendTradeNumber);
		}

		Message msg = new Message();
		msg.what = 2;
		msg.obj = res_data;
		if (mSrcHandler != null) {
			mSrcHandler.sendMessage(msg);
		}
	}

	public void onPayFailed() {
		setErrOccured();

		if (mSrcHandler != null) {
			mSrcHandler.sendEmptyMessage(3);
		}
	}

	public void onPayFailed(String error_msg) {
		setErrOccured();

		if (mSrcHandler != null) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = error_msg;
			log.debug(error_msg + "  ===========");
			mSrcHandler.sendMessage(msg);
		}
	}

	public class IAPListener implements OnPurchaseListener {
		public IAPListener(Context context) {

		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onInitFinish(int code) {

			// 100: 初始化成功
			if (code == 100) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						doPay();
					}
				}, 500);

			} else {
				onPayFailed(Purchase.getReason(code));
			}
			return;
		}

		@Override
		public void onBillingFinish(int code, HashMap result) {
			// 102、104 视为订购成功
			if ((code == 102)
					|| (code == 104)) {
				String orderId = null;
				String tradeId = null;

				String str = "订购结果：订购成功";
				if (result != null) {
					String leftDay = (String) result.get("LeftDay");
					if ((leftDay != null) && (leftDay.trim().length() != 0)) {
						str = str + ",剩余时间 ： " + leftDay;
					}
					orderId = (String) result.get("OrderId");
					if ((orderId != null) && (orderId.trim().length() != 0)) {
						str = str + ",OrderID ： " + orderId;
					}
					String payCode = (String) result.get("Paycode");
					if ((payCode != null) && (payCode.trim().length() != 0)) {
						str = str + ",Paycode:" + payCode;
					}
					tradeId = (String) result.get("TradeID");
					if ((tradeId != null) && (tradeId.trim().length() != 0)) {
						str = str + ",tradeID:" + tradeId;
					}
					String orderType = (String) result.get("OrderType");
					if ((tradeId != null) && (tradeId.trim().length() != 0)) {
						str = str + ",ORDERTYPE:" + orderType;
					}
				}

				mPayInfo.tradeId = tradeId;
				mPayInfo.orderId = orderId;

				onPaySuccess();
				uploadPayInfo();
			} else {
				log.info(code + "  订购结果"
						+ Purchase.getReason(code));
				String str = "订购结果：" + Purchase.getReason(code);
				onPayFailed(Purchase.getReason(code));
			}
			return;
		}

		@Override
		public void onQueryFinish(int code, HashMap result) {

		}

		@Override
		public void onUnsubscribeFinish(int code) {

		}
	}
}
