package mm.purchasesdk;

import android.os.AsyncTask;
import android.util.Log;

import mm.purchasesdk.core.h.PayResponse;

/**
 * Stand-in for PaymentTask of the MM billing SDK, which carries out a configured order
 * (execute(context, params)) and hands the outcome to Purchase.handleResult. No MM billing service
 * is reachable here, so every payment ends with Purchase.BILL_FAILED.
 */
class PaymentTask extends AsyncTask<Object, Void, PayResponse> {

	private final Purchase purchase;
	private final PurchaseHelper helper;

	PaymentTask(Purchase purchase, PurchaseHelper helper) {
		this.purchase = purchase;
		this.helper = helper;
	}

	@Override
	protected PayResponse doInBackground(Object... args) {
		Log.i("MMBilling", "no billing service for " + helper.getPackageName() + ", order " + args[1]);
		return new PayResponse(Purchase.BILL_FAILED, Purchase.getReason(Purchase.BILL_FAILED), args[1]);
	}

	@Override
	protected void onPostExecute(PayResponse response) {
		Purchase.handleResult(purchase, response);
	}
}
