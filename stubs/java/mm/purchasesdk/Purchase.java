package mm.purchasesdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.core.h.PayResponse;

/**
 * Stand-in for Purchase of the China Mobile MM billing SDK (mmbilling 2.2.0): the singleton an app
 * gives its MM app id and key, initialises and orders billing points through. There is no MM
 * billing service here. init succeeds only when app info was set; an order runs PaymentTask and
 * always ends unpaid, in onBillingFinish with BILL_FAILED. PurchaseHandler (the SDK's message
 * handler, in src/main/java) uses the package-private members.
 */
public class Purchase {

	static final int INIT_OK = 100;
	static final int INIT_NO_APPINFO = 110;
	static final int BILL_FAILED = 120;

	static String mPackageName;
	private static Purchase instance;

	Context mContext;
	final PurchaseHelper helper = new PurchaseHelper();
	HashMap<String, String> params;
	private String appId;
	private String appKey;
	private OnPurchaseListener listener;
	private ProgressDialog progress;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APPINFO:
			return "初始化失败：未设置应用信息";
		case BILL_FAILED:
			return "订购失败：移动计费服务不可用";
		default:
			return "未知结果：" + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		mContext = context;
		this.listener = listener;
		listener.onInitFinish(appId != null && appKey != null ? INIT_OK : INIT_NO_APPINFO);
	}

	/** One of the billing point, without a trade number of the app's. */
	public void order(Context context, String payCode, OnPurchaseListener listener) {
		order(context, payCode, 1, null, false, listener);
	}

	public void order(Context context, String payCode, int orderCount, String tradeNumber,
			boolean isSMSPay, OnPurchaseListener listener) {
		mContext = context;
		this.listener = listener;
		params = new HashMap<String, String>();
		params.put("Paycode", payCode);
		params.put("OrderCount", String.valueOf(orderCount));
		params.put("TradeNumber", tradeNumber);
		params.put("AppID", appId);
		initPackageName();
		helper.setPackageName(mPackageName);
		progress = ProgressDialog.show(context, null, "正在订购...");
		new PaymentTask(this, helper).execute(context, params);
	}

	void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	void initPackageName() {
		mPackageName = mContext.getPackageName();
	}

	static void handleResult(Purchase purchase, PayResponse response) {
		purchase.dismissProgress();
		Log.i("MMBilling", "order " + purchase.params + ": " + response);
		purchase.listener.onBillingFinish(response.getCode(), purchase.params);
	}
}
