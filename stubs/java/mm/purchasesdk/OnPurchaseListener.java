package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for OnPurchaseListener of the China Mobile MM billing SDK: the app's callbacks for
 * Purchase.init and Purchase.order.
 */
public interface OnPurchaseListener {

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);
}
