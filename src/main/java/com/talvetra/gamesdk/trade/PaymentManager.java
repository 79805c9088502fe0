/*
 * Builds the list of eight payment channels for one product, all sharing the caller's Handler and
 * context. On each request, it filters that list by each channel's own isAvailable check. The
 * order of insertion here fixes the order in which available channels are returned.
 */
package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class PaymentManager {
	Product product = null;
	List<BasePayment> payments = null;
	List<BasePayment> availablePayments = null;
	Handler handler = null;
	Context context = null;

	Log4Android log = new Log4Android(this);

	public PaymentManager(Product product, Handler handler, Activity context) {
		this.product = product;
		this.payments = new ArrayList<BasePayment>();
		this.availablePayments = new ArrayList<BasePayment>();
		this.handler = handler;
		this.context = context;
		
		initPayments(product, handler, context);
	}

	private void initPayments(Product product, Handler handler, Context context) {
		this.payments.add(new AliPayChannel(product, handler, context));
		this.payments.add(new CoinPay(product, handler));
		this.payments.add(new MMPay(product, handler, context));
		this.payments.add(new UnicomSmsPay(product, handler, context));
		this.payments.add(new TyPayChannel(product, handler, context));
		this.payments.add(new MobilePayChannel(product, handler, context));
		this.payments.add(new MMBasePay(product, handler, context));
		this.payments.add(new UniBroadbandPay(product, handler, context));
	}

	public List<BasePayment> getAvailablePayments() {
		// The same list object is cleared and refilled on every call, so a reference returned
		// earlier changes along with it.
		availablePayments.clear();
		log.debug("mPayments的大小=" + payments.size());
		for (BasePayment pay : payments) {
			// isAvailable runs twice per channel, here and in the test below, so any logging or
			// side effect inside it happens twice.
			log.debug("支持的数量 循环=" + availablePayments.size() +pay.isAvailable());
			if (pay.isAvailable()) {
				availablePayments.add(pay);
			}
		}
		log.debug("支持的数量=" + availablePayments.size());
		return availablePayments;
	}
}
