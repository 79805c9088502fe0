/*
 * Activity that runs a quick payment for one product. It reads the product id and an optional
 * extend number from its intent, and finishes with CLIENT_PARAMETERS when the id is empty.
 * ProductLoadTask then queries quick-pay info and builds a PaymentManager, whose available
 * payments become PaymentItem entries. With no entries it forwards to MDKTradeActivity and relays
 * that result; otherwise the entry at selectedIndex is performed at once, which fetches a
 * signature, may ask for confirmation, and pays directly or in AsyncPayTask. The handler maps
 * messages 1, 2 and 3 to a result code and finishes, and onActivityResult handles results returned
 * by other pay screens.
 */
package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import java.util.ArrayList;
import java.util.List;

public class MDKTradeQuickActivity extends Activity {
	public static final String KEY_PRODUCT_ID = "key_product_id";

	public static final String KEY_EXTEND_TRADE_NUMBER = "key_extend_trade_num";

	/**
	 * Request code used both when forwarding to MDKTradeActivity and when matching its reply in
	 * onActivityResult.
	 */
	public static final int GOTO_MDKTRADE_ACTIVITY = 1110;

	protected static final int THREADING_NOTIFIER = 0x6f;

	private String productId = null;

	private String extendNumber = null;

	private Log4Android log = new Log4Android(this);

	Product product = null;

	PayerInfo productProvider = null;

	/**
	 * Rebuilt by fillAdapters with one PaymentItem per available payment; selectedIndex indexes
	 * into this list.
	 */
	List<PayItem> adapters = new ArrayList<PayItem>();

	List<PaymentButton> paymentButtons = new ArrayList<PaymentButton>();

	PaymentManager paymentProvider = null;

	/**
	 * Nothing shown changes this index, so the first available payment is the one performed.
	 */
	private int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(ResourceUtil.getResourceId(this, "layout",
				"mdk_activity_trade_quick"));

		initViews();
		readIntentExtras();
		// readIntentExtras calls finish() when the id is empty, which makes isFinishing() true, so
		// the product load is skipped.
		if (isFinishing()) {// 参数错误
			return;
		}
		loadProducts();
	}

	private void initViews() {

	}

	private void readIntentExtras() {

		productId = getIntent().getStringExtra(KEY_PRODUCT_ID);
		if (StringUtil.isEmpty(productId)) {
			Intent data = new Intent();
			data.putExtra("emsg", "参数错误");
			setResult(MDKError.CLIENT_PARAMETERS, data);
			finish();
		}

		extendNumber = getIntent().getStringExtra(KEY_EXTEND_TRADE_NUMBER);
		// 如果有额外的交易序列号，那么赋值给product
		product = new Product(productId);

		if (!StringUtil.isEmpty(extendNumber)) {
			product.extendNumber = extendNumber;
		}
		productProvider = new PayerInfo();

	}

	/**
	 * load product information
	 */
	private void loadProducts() {
		new ProductLoadTask(this).execute();
	}

	private void onProductsLoaded() {
		fillAdapters(adapters, paymentProvider);

		log.debug(adapters.size() + "  快捷支付的个数======");
		// When there is exactly one payment, nothing extra happens here and refreshSelection
		// performs it. With zero payments, refreshSelection still runs but performs nothing,
		// because adapters is empty.
		if (adapters.size() == 1) {
			// 只存在一种支付方式，快速支付
		} else if (adapters.size() == 0) {
			// 不存在快捷支付方式的情况下，跳转到DKTRADE
			Intent intent = new MDKTrade().getPayIntent(productId, extendNumber,
					this);
			startActivityForResult(intent, GOTO_MDKTRADE_ACTIVITY);
		}
		refreshSelection();
	}

	private void refreshSelection() {
		for (PaymentButton inbutton : paymentButtons) {
			inbutton.setSelected(false);
		}
		// This checks that selectedIndex is a valid position; with an empty button list no button
		// is marked.
		if (paymentButtons.size() >= selectedIndex + 1) {
			paymentButtons.get(selectedIndex).setSelected(true);
		}
		if (adapters.size() > 0) {
			// Performing the item starts the payment immediately, with no user tap.
			adapters.get(selectedIndex).perform();
		}
	}

	private void fillAdapters(List<PayItem> adapters,
			PaymentManager paymentProvider) {
		// Clearing first keeps a repeated load from duplicating entries.
		adapters.clear();
		List<BasePayment> list = paymentProvider.getAvailablePayments();
		log.info(list.size() + "=========");
		for (BasePayment payment : list) {
			adapters.add(new PaymentItem(payment));
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * the main looper and can touch the UI and finish().
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 支付成功
				if (msg.obj != null && msg.obj instanceof Intent) {
					MDKTradeQuickActivity.this.setResult(Activity.RESULT_OK,
							(Intent) msg.obj);
				} else {
					MDKTradeQuickActivity.this.setResult(Activity.RESULT_OK);
				}
				MDKTradeQuickActivity.this.finish();
				break;
			// 支付失败，不一定能知道错误信息和错误码
			case 2:
				if (msg.obj != null && msg.obj instanceof Intent) {
					MDKTradeQuickActivity.this.setResult(
							MDKError.SERVER_PAYING, (Intent) msg.obj);
				} else {
					MDKTradeQuickActivity.this
							.setResult(MDKError.SERVER_PAYING);
				}
				MDKTradeQuickActivity.this.finish();
				break;
			case 3:
				if (msg.obj != null && msg.obj instanceof String) {
					if (((String) msg.obj).equals("")) {
						// This dialog stays up for 1000 ms before the activity finishes with
						// SERVER_PAY_FAILED. The isFinishing check skips dismissing and finishing
						// if the activity is already closing by then.
						final MProgressDialog mProcessDialog = new MProgressDialog(
								MDKTradeQuickActivity.this, "余额不足，请选择其他支付方式");
						mProcessDialog.show();
						new Handler().postDelayed(new Runnable() {
							public void run() {

								if (!isFinishing()) {
									mProcessDialog.dismiss();
									MDKTradeQuickActivity.this
											.setResult(MDKError.SERVER_PAY_FAILED);
									MDKTradeQuickActivity.this.finish();
								}
							}
						}, 1000);
					} else {
						MDKTradeQuickActivity.this
								.setResult(MDKError.SERVER_PAY_FAILED);
						MDKTradeQuickActivity.this.finish();
					}
				} else {
					MDKTradeQuickActivity.this
							.setResult(MDKError.SERVER_PAY_FAILED);
					MDKTradeQuickActivity.this.finish();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// If data or its extras is null, payResultCode becomes -1 and the failure branch runs.
		// Bundle.getInt returns 0 for a missing key, so extras without resultCode count as
		// success. On 0 or 2, orderSn is given to every TyPayChannel, which is notified and then
		// submitted on its own PaymentThread.
		if (requestCode == 112) {
			// Backing out of the pay screen returns no data: a failed pay.
			Bundle bdl = data == null ? null : data.getExtras();
			int payResultCode = bdl == null ? -1 : bdl.getInt("resultCode");
			if (payResultCode == 0 || 2 == payResultCode) {
				// 成功,再次向服务器发送赠送商品请求
				String ordersn = bdl.getString("orderSn");
				for (PayItem pItem : adapters) {

					if (pItem instanceof PaymentItem) {
						BasePayment mPayment = ((PaymentItem) pItem)
								.getPayment();

						if (mPayment instanceof TyPayChannel) {
							((TyPayChannel) mPayment).setOrderId(ordersn);
							((TyPayChannel) mPayment).notifySuccess();
							PaymentThread mThread = new PaymentThread(
									(TyPayChannel) mPayment);
							mThread.start();
						}
					}
				}

			} else {
				handler.sendEmptyMessage(3);

			}
			// This branch returns early, so the super.onActivityResult call at the end is not
			// reached for this request code.
			return;
		} else if (requestCode == 113) {
			// 透传联通宽带
			int state;
			// A null data defaults the state to 1, which takes the failure branch.
			state = data == null ? 1 : data.getIntExtra("result", 1);

			if (state == 0) {
				
				for (PayItem pItem : adapters) {

					if (pItem instanceof PaymentItem) {
						BasePayment mPayment = ((PaymentItem) pItem)
								.getPayment();

						if (mPayment instanceof UniBroadbandPay) {
							((UniBroadbandPay) mPayment).notifyPaySuccess();
						}
					}
				}
			}else{
				String error = data == null ? null : data.getStringExtra("errorstr");
				// If errorstr is missing, concatenating a null gives the text "null" in the toast.
				Toast.makeText(MDKTradeQuickActivity.this, error + "", Toast.LENGTH_LONG).show();
				handler.sendEmptyMessage(3);
			}

		} else if (requestCode == GOTO_MDKTRADE_ACTIVITY) {
			// 支付没有拿到计费点的情况下，在MDKTradeActivity展示完支付信息后的支付结果返回操作
			switch (resultCode) {
			case 0:// MDKTradeActivity中返回的状态码
				// 充值取消,直接退出，不发送赠送请求
				this.setResult(Activity.RESULT_CANCELED);
				this.finish();
				break;
			case MDKError.CLIENT_WEBPAY:// MDKTradeActivity中返回的状态码
				this.setResult(MDKError.CLIENT_WEBPAY);
				this.finish();
				break;
			case Activity.RESULT_OK:
				if (data != null) {
					this.setResult(Activity.RESULT_OK, data);
				} else {
					this.setResult(Activity.RESULT_OK);
				}
				this.finish();
				break;
			case MDKError.SERVER_PAYING:
				if (data != null) {
					this.setResult(MDKError.SERVER_PAYING, data);
				} else {
					this.setResult(MDKError.SERVER_PAYING);
				}
				this.finish();
				break;
			// Any other code becomes SERVER_PAY_FAILED, and the returned data is dropped.
			default:
				this.setResult(MDKError.SERVER_PAY_FAILED);
				this.finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class PaymentThread extends Thread {

		TyPayChannel payment = null;

		PaymentThread(TyPayChannel payment) {
			this.payment = payment;
		}

		@Override
		public void run() {
			try {
				// Runs off the main thread; a failure is only printed, and no message reaches the
				// handler.
				payment.submitPayment();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class PaymentItem extends PayItem {
		BasePayment payment = null;

		PaymentItem(BasePayment payment) {
			this.payment = payment;
		}

		@Override
		public boolean isCancelable() {
			// Coin payments can be cancelled; other types defer to PayItem.
			if (payment instanceof CoinPay) {
				return true;
			}
			return super.isCancelable();
		}

		BasePayment getPayment() {
			return payment;
		}

		@Override
		public String getName() {
			return payment.getDisplayStr();
		}

		@Override
		public void perform() {
			// Each call starts a new task, with its own progress dialog.
			new PaymentTask(MDKTradeQuickActivity.this, payment).execute();

		}

		@Override
		public String getDescription() {
			return payment.getFeeStr();
		}

	}

	private class PaymentTask extends
			BaseAsyncTask<Object, Object, Object> {

		private BasePayment payment = null;

		private MProgressDialog dialog = null;

		public PaymentTask(Context context, BasePayment payment) {
			super(context);
			this.payment = payment;
			// The error flag is reset here, so onResult's isErrOccured check reflects only this
			// run's getSign.
			payment.resetErrOccured();
			dialog = new MProgressDialog(context, "", this);
		}

		@Override
		protected void onBeforeRun() {
			super.onBeforeRun();

			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected void onAfterRun() {
			super.onAfterRun();

			if (!isFinishing()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		}

		@Override
		protected Object doInBackgroundTask(Object... params) throws Exception {
			// The return value is not used; onResult relies on the payment's error flag instead.
			payment.getSign();
			return null;
		}

		@Override
		protected void onResult(Object result) {
			super.onResult(result);

			// When an error occurred nothing happens here, so the activity stays open.
			if (!payment.isErrOccured()) {
				if (!payment.isNeedConfirm()) {
					startPayment();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

					String message = "" + payment.getFeeStr() + "";
					builder.setTitle("").setMessage(message)
							.setPositiveButton("", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Pressing the negative button, which has a null listener,
									// only dismisses the dialog and starts no payment.
									startPayment();
								}
							})
							.setNegativeButton("", null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		}
		
		private void startPayment() {
			log.debug("");
			// A synchronous pay runs on the main thread, inside onResult.
			if (!payment.isNeedAsync()) {
				log.debug("不需要异步的支付=====");
				payment.pay();
			} else {
				log.debug("需要异步的支付=====");
				new AsyncPayTask(MDKTradeQuickActivity.this, payment)
						.execute();
			}
		}

		private class AsyncPayTask extends
				BaseAsyncTask<Object, Object, Object> {

			private BasePayment payment = null;

			private MProgressDialog dialog = null;

			public AsyncPayTask(Context context, BasePayment payment) {
				super(context);

				this.payment = payment;
				dialog = new MProgressDialog(context, "", this);
			}

			@Override
			protected Object doInBackgroundTask(Object... params)
					throws Exception {
				long startTime = System.currentTimeMillis();
				payment.pay();
				long endTime = System.currentTimeMillis();
				// 保证异步支付至少持续一秒
				if ((endTime - startTime) < 1000) {
					Thread.sleep(1000 - (endTime - startTime));
				}
				return null;
			}

			@Override
			protected void onBeforeRun() {
				super.onBeforeRun();

				dialog.show();
			}

			@Override
			protected void onResult(Object result) {
				super.onResult(result);
			}

			@Override
			protected void onError(Exception e) {
				super.onError(e);

				// A duration of 1 is Toast.LENGTH_LONG.
				Toast
						.makeText(getContext(),
								"", 1)
						.show();
			}

			@Override
			protected void onAfterRun() {
				super.onAfterRun();

				if (dialog != null && dialog.isShowing()
						&& !isFinishing()) {
					dialog.dismiss();
					dialog = null;
				}
				log.info("支付异步任务完成");
			}
		}
	}

	/**
	 * load product information.
	 * 
	 * 
	 */
	private class ProductLoadTask extends
			BaseAsyncTask<Object, Object, Object> {

		private MProgressDialog progressDialog = null;

		public ProductLoadTask(Context context) {
			super(context);

			progressDialog = new MProgressDialog(context, "", this);
		}

		@Override
		protected void onBeforeRun() {
			super.onBeforeRun();

			progressDialog.show();
		}

		/**
		 * 后台获取产品信息
		 */
		@Override
		protected Object doInBackgroundTask(Object... params) throws Exception {
			// Returns nothing; onResult builds the PaymentManager from product after this call.
			TradeApi.getInstance().queryQuickPayInfo(product);
			return null;
		}

		@Override
		protected void onResult(Object result) {
			super.onResult(result);
			paymentProvider = new PaymentManager(product,
					handler,MDKTradeQuickActivity.this);
			onProductsLoaded();
		}

		@Override
		protected void onError(Exception e) {
			// An MDKException with a positive code keeps that code, and one with a code of zero or
			// less (say -5) becomes CLIENT_UNKNOWN. Any other exception also maps to
			// CLIENT_UNKNOWN and leaves emsg empty.
			int code = 0;
			String errorString = "";
			if (e instanceof MDKException) {
				MDKException mdkException = (MDKException) e;
				if (mdkException.getErrorCode() > 0) {
					code = mdkException.getErrorCode();
				} else {
					code = MDKError.CLIENT_UNKNOWN;
				}
				errorString = e.getMessage();
			} else {
				code = MDKError.CLIENT_UNKNOWN;
			}
			Intent data = new Intent();
			data.putExtra("emsg", errorString);
			data.putExtra("product_id",productId);
			MDKTradeQuickActivity.this.setResult(code,data);
			MDKTradeQuickActivity.this.finish();
		}

		@Override
		protected void onAfterRun() {
			super.onAfterRun();

			// The dialog is dismissed and released only while the activity is still open.
			if (!isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

	}

}
