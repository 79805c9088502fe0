package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import java.util.ArrayList;
import java.util.List;

public class MDKTradeActivity extends Activity
{
	public static final String KEY_PRODUCT_ID = "key_product_id";
	public static final String KEY_EXTEND_TRADE_NUMBER = "key_extend_trade_num";
	
    static boolean enabled = true;
	
	private String productId = null;
	private String extendTradeNum = null;
	
	Log4Android logger = new Log4Android(this);

	private LinearLayout paymentContainer = null;
	
	Product product = null;
	PayerInfo user = null;
	
	List<PayItem> paymentItems = new ArrayList<PayItem>();
	List<PaymentButton> paymentButtons = new ArrayList<PaymentButton>();
	
	PaymentManager paymentProvider = null;
	
	Button submitButton = null;
	
	ImageView userPhoto = null;
	TextView userName = null;
	TextView productName = null;
	TextView productFee = null;
	TextView balanceText = null;
	TextView totalFeeText = null;

	LinearLayout balanceLayout = null;

	TextView morePromptText = null;
	
	private int selectedIndex = 0 ; 
	private boolean landscape = false ;
	
	private MProgressDialog progressDialog = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getResourceId(this, "layout",
				"mdk_activity_trade"));
		
		initViews();
		initData();
		startLoading();
	}

	private void initViews()
	{
		landscape = isLandscape(this);
		paymentContainer = (LinearLayout) findViewById(ResourceUtil.getResourceId(
				this, "id", "payment_container"));

		userPhoto = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id",
				"iv_user_photo"));

		userName = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_user_name"));
		productName = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_product_name"));
		productFee = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_product_fee"));
		balanceText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_balance"));
		totalFeeText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_total_fee"));
		balanceLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id",
				"layout_balance"));

		morePromptText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"tv_more_prompt"));
		
		submitButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id",
				"btn_submit"));
	}

	private void initData()
	{
		productId = getIntent().getStringExtra(KEY_PRODUCT_ID);
		if (StringUtil.isEmpty(productId))
		{
			Intent data = new Intent();
			data.putExtra("emsg", "参数错误");
			setResult(MDKError.CLIENT_PARAMETERS, data);
			this.finish();
		}
		extendTradeNum = getIntent().getStringExtra(KEY_EXTEND_TRADE_NUMBER);
		
		product = new Product(productId);
		if (!StringUtil.isEmpty(extendTradeNum))
			product.extendNumber = extendTradeNum;
		user = new PayerInfo();
	}

	private void startLoading()
	{
		new PaymentInfoTask(MDKTradeActivity.this).execute();
		// 充值按钮
		submitButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0)
					{
						if(paymentItems.size() >=selectedIndex + 1){
							paymentItems.get(selectedIndex).perform();
						}
					}
				});
	}

	private void refreshPayments()
	{
		fillPayments(paymentItems, paymentProvider);
		if(!product.morePayUrl.equals("-1"))
			addMoreItem(paymentItems);

		if (landscape)
		{
			addLandscapeButtons(paymentItems);
		}
		else
		{
			addPaymentButtons(paymentItems);
		}
		updateButtonSelection();
		updateHeader();
	}

	private void updateHeader()
	{
		userName.setText(user.getName());
		productName.setText(product.productName);
		productFee.setText(product.getCurrentFee(Product.TypeAliPay) + "元");
		balanceText.setText("陌陌币余额: " + user.getBalance() + "陌陌币");
		if (user != null && user.getSmallPhotoUrls() != null)
			ImageLoader.loadImage(new Image(user.getSmallPhotoUrls()[0], true, this),
					userPhoto, null);

		morePromptText.setText(product.moreInfo);
		updateBalanceViews();
	}

	private void updateBalanceViews() {
		// The default channel may point past the channels this SIM has.
		if (paymentItems.size()>selectedIndex && paymentItems.get(selectedIndex).isCancelable())
			balanceLayout.setVisibility(View.VISIBLE);
		else
			balanceLayout.setVisibility(View.GONE);
		if (paymentItems.size()>selectedIndex && paymentItems.get(selectedIndex).isHidden() && product.moreInfo.length() > 0)
			morePromptText.setVisibility(View.VISIBLE);
		else
			morePromptText.setVisibility(View.GONE);
		if (paymentItems.size()>selectedIndex)
		{
			productFee.setText(highlightDigits(paymentItems.get(selectedIndex).getDescription()));
			totalFeeText.setText(highlightDigits("支付金额: " + paymentItems.get(selectedIndex).getDescription()));
		}
		
	}
	
	/**
	 * 让一个字符串中从第一个数字到最后一个数字的部分变红色
	 */
	private SpannableString highlightDigits(String str)
	{
		int minIdx = 0;
		int maxIdx = str.length() - 1;
		
		for(int i = 0; i < str.length(); i++)
		{
			if (isDigit(str.charAt(i)))
			{
				minIdx = i;
				break;
			}
		}
		
		for(int i = str.length() - 1; i >= 0; i--)
		{
			if (isDigit(str.charAt(i)))
			{
				maxIdx = i;
				break;
			}
		}
		
		SpannableString msp = new SpannableString(str);
        if (maxIdx >= minIdx)
        	msp.setSpan(new ForegroundColorSpan(Color.RED), minIdx, maxIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return msp;
	}
	
	private boolean isDigit(char chr)
	{
		return (chr >= '0' && chr <= '9');
	}

	private void addPaymentButtons(List<PayItem> items)
	{
		paymentContainer.removeAllViews();
		paymentButtons.clear();
		int lineNum = getLineCount(items.size());
		for (int i = 0; i < lineNum; i++)
		{
			final View view = getLayoutInflater().inflate(
					ResourceUtil.getResourceId(this, "layout",
							"mdk_listitem_recharge"), null);
			paymentContainer.addView(view);
			//左边的按钮赋值
			PaymentButton leftButton = (PaymentButton) view.findViewById(ResourceUtil
					.getResourceId(this, "id", "btn_left"));
			leftButton.setLeftText(items.get(i * 2).getName());
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setTag(new Integer(i * 2));
			leftButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v)
				{
					int index = (Integer) v.getTag();
					selectedIndex = index ;
					updateButtonSelection();
					updateBalanceViews();
				}
			});
			paymentButtons.add(leftButton);

			//已经处理到最后一行了，而且只有左边有1个支付按钮的时候
			if (i == lineNum - 1 && items.size() != lineNum * 2)
			{
				continue;
			}
			PaymentButton rightButton = (PaymentButton) view
					.findViewById(ResourceUtil.getResourceId(this, "id", "btn_right"));
			rightButton.setLeftText(items.get(i * 2 + 1).getName());
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setTag(new Integer(i * 2 + 1));
			rightButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v)
				{
					int index = (Integer) v.getTag();
					selectedIndex = index ;
					updateButtonSelection();
					updateBalanceViews();
				}
			});
			paymentButtons.add(rightButton);
		}
	}
	
	private void addLandscapeButtons(List<PayItem> items)
	{
		paymentContainer.removeAllViews();
		paymentButtons.clear();
		int lineNum = getLineCount(items.size());
		logger.debug(lineNum+"  总共多少行"+" ====="+items.size());
		for (int i = 0; i < lineNum; i++)
		{
			final View view = getLayoutInflater().inflate(
					ResourceUtil.getResourceId(this, "layout",
							"mdk_listitem_recharge_land"), null);
			paymentContainer.addView(view);
			//左边的按钮赋值
			PaymentButton leftButton01 = (PaymentButton) view.findViewById(ResourceUtil
					.getResourceId(this, "id", "btn_left_01"));
			logger.debug("leftButton01===="+leftButton01);
			leftButton01.setLeftText(items.get(i * 4).getName());
			leftButton01.setVisibility(View.VISIBLE);
			leftButton01.setTag(new Integer(i * 4));
			leftButton01.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v)
				{
					int index = (Integer) v.getTag();
					selectedIndex = index ;
					updateButtonSelection();
					updateBalanceViews();
				}
			});
			paymentButtons.add(leftButton01);

			//不是最后一行，或者最后一行还有第二个支付按钮的时候
			if (i != lineNum - 1 || items.size() > (lineNum - 1)*4 + 1)
			{
				
				PaymentButton leftButton02= (PaymentButton) view
						.findViewById(ResourceUtil.getResourceId(this, "id", "btn_left_02"));
				logger.debug("添加第二个支付按钮");
				leftButton02.setLeftText(items.get(i * 4 + 1).getName());
				leftButton02.setVisibility(View.VISIBLE);
				leftButton02.setTag(new Integer(i * 4 + 1));
				leftButton02.setOnClickListener(new View.OnClickListener() {
	
					public void onClick(View v)
					{
						int index = (Integer) v.getTag();
						selectedIndex = index ;
						updateButtonSelection();
						updateBalanceViews();
					}
				});
				logger.debug("leftButton02===="+leftButton02.getTag()+"==="+items.get(i * 4 + 1).getName());
				paymentButtons.add(leftButton02);
			}
			
			if (i != lineNum - 1 || items.size() > (lineNum - 1)*4 + 2)
			{
				
				logger.debug("添加第三个按钮");
				PaymentButton rightButton1 = (PaymentButton) view
						.findViewById(ResourceUtil.getResourceId(this, "id", "btn_right_01"));
				rightButton1.setLeftText(items.get(i * 4 + 2).getName());
				rightButton1.setVisibility(View.VISIBLE);
				rightButton1.setTag(new Integer(i * 4 + 2));
				rightButton1.setOnClickListener(new View.OnClickListener() {
	
					public void onClick(View v)
					{
						int index = (Integer) v.getTag();
						selectedIndex = index ;
						updateButtonSelection();
						updateBalanceViews();
					}
				});
				logger.debug("rightButton1===="+rightButton1.getTag()+"==="+items.get(i * 4 + 2).getName());
				paymentButtons.add(rightButton1);
			}
			
			if (i != lineNum - 1 || items.size() > (lineNum - 1)*4 + 3)
			{
				
				logger.debug("添加第四个按钮");
				PaymentButton rightButton = (PaymentButton) view
						.findViewById(ResourceUtil.getResourceId(this, "id", "btn_right_02"));
				rightButton.setLeftText(items.get(i * 4 + 3).getName());
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setTag(new Integer(i * 4 + 3));
				rightButton.setOnClickListener(new View.OnClickListener() {
	
					public void onClick(View v)
					{
						int index = (Integer) v.getTag();
						selectedIndex = index ;
						updateButtonSelection();
						updateBalanceViews();
					}
				});
				paymentButtons.add(rightButton);
			}
			logger.debug("总共多少个按钮"+paymentButtons.size());
		}
	
	}

	private void updateButtonSelection()
	{
		for (PaymentButton btn : paymentButtons)
			btn.setSelected(false);

		if(paymentButtons.size() >= selectedIndex + 1)
			paymentButtons.get(selectedIndex).setSelected(true);

	}

	private int getLineCount(int itemCount)
	{
		int lineNum = 0;
		if (!landscape)
		{
			if (itemCount % 2 == 0)
			{
				lineNum = itemCount / 2;
			} else
			{
				lineNum = itemCount / 2 + 1;
			}
		}
		else
		{
			if (itemCount % 4 == 0)
			{
				lineNum = itemCount / 4;
			} else
			{
				lineNum = itemCount / 4 + 1;
			}
		
		}
		return lineNum;
	}

	private void addMoreItem(List<PayItem> destItems)
	{
		PayItem moreItem = new PayItem() {
			
			@Override
			public void perform() {
				openWebPay();
				
			}
			
			@Override
			public boolean isHidden() {
				return !product.morePayUrl.equals("-1");
			}
			
			@Override
			public String getName() {
				return "更多";
			}
			
			@Override
			public String getDescription() {
				return "-";
			}
		};
		destItems.add(moreItem);
	}
	
	private void fillPayments(List<PayItem> destItems, PaymentManager p)
	{
		destItems.clear();
		List<BasePayment> payments = p.getAvailablePayments();
		logger.debug(payments.size()+"=========");

		for (BasePayment bp : payments)
		{
			destItems.add(new ProviderItem(bp));
		}
	}

	private void openWebPay() {
		Intent intent = new Intent(this, MDKWebPayActivity.class);
		intent.putExtra("key_app_id", product.app_id);
		intent.putExtra("key_pay_url", product.morePayUrl);
		intent.putExtra("key_product_id", product.productId);
		intent.putExtra("key_trade_no", extendTradeNum);
		logger.info("外部交易号为="+extendTradeNum);
		logger.info("mProduct.morePayUrl="+product.morePayUrl);

		startActivity(intent);
		setResult(MDKError.CLIENT_WEBPAY);
		finish();
	}
	
	private class ProviderItem extends PayItem
	{
		BasePayment payment = null;

		ProviderItem(BasePayment p)
		{
			payment = p;
		}
		
		@Override
		public boolean isCancelable()
		{
			if (payment instanceof CoinPay)
				return true;
			else
				return super.isCancelable();
		}
		
		BasePayment getPayment()
		{
			return payment;
		}
		
		@Override
		public String getName()
		{
			return payment.getDisplayStr();
		}

		@Override
		public void perform()
		{
			new PayTask(MDKTradeActivity.this, payment).execute();
		}

		@Override
		public String getDescription()
		{
			return payment.getFeeStr();
		}
	}

	class PayThread extends Thread {
		TyPayChannel payment = null;
		
		PayThread(TyPayChannel p) {
			payment = p;
		}
		
		
		public void run() {
			try {

				payment.submitPayment();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class PaymentInfoTask extends BaseAsyncTask<Object, Object, Object> {
		private MProgressDialog dialog = null;
		
		public PaymentInfoTask(Context ctx) {
			super(ctx);
			dialog = new MProgressDialog(ctx, "获取支付信息...", this);
			
		}

		@Override
		protected void onBeforeRun() {
			super.onBeforeRun();
			dialog.show();
		}
		
		@Override
		protected Object doInBackgroundTask(Object... params) throws Exception {
			// 查询商品和用户信息
			TradeApi.getInstance().queryProductInfo(MDKTradeActivity.this.product, MDKTradeActivity.this.user);
			return null;
		}

		@Override
		protected void onResult(Object result) {
			super.onResult(result);

			paymentProvider = new PaymentManager(MDKTradeActivity.this.product, MDKTradeActivity.this.handler, MDKTradeActivity.this);
			List<BasePayment> payments = paymentProvider.getAvailablePayments();
			switch(MDKTradeActivity.this.product.default_channel)
			{
			case 0:
				if (MDKTradeActivity.this.product.getCurrentFee(Product.TypeAliPay) == -1)
					selectedIndex = 0;
				else
					selectedIndex = product.default_channel;
				break;
			case 1:
				if (MDKTradeActivity.this.product.getCurrentFee(Product.TypeMomoPay) == -1 || MDKTradeActivity.this.product.getCurrentFee(Product.TypeAliPay) == -1)
				{
					logger.info("陌陌币为默认，并且陌陌币金额为-1或者支付宝为-1");
					selectedIndex = 0;
				}
				else
				{
					selectedIndex = product.default_channel;
					logger.info("陌陌币为默认，并且陌陌币金额不为-1");
				}
				break;
			case 2:
				for (BasePayment bp : payments)
				{
					if (bp instanceof MobilePayChannel && bp.isAvailable())
					{
						selectDefaultChannel(MDKTradeActivity.this.product);
					}else if (bp instanceof TyPayChannel && bp.isAvailable())
					{
						selectDefaultChannel(MDKTradeActivity.this.product);
					}else if (bp instanceof MMBasePay && bp.isAvailable())
					{
						selectDefaultChannel(MDKTradeActivity.this.product);
					}else if (bp instanceof MMPay && bp.isAvailable())
					{
						selectDefaultChannel(MDKTradeActivity.this.product);
					}else if (bp instanceof UniBroadbandPay && bp.isAvailable())
					{
						selectDefaultChannel(MDKTradeActivity.this.product);
					}else if (bp instanceof UnicomSmsPay && bp.isAvailable())
					{
						selectDefaultChannel(MDKTradeActivity.this.product);
					}
					
				}
				break;
			case 3:
				selectedIndex = product.default_channel;
				break;
			case 4:
				if(!product.morePayUrl.equals("-1"))
				{
					selectedIndex = payments.size();
				}else{
					selectedIndex = 0;
				}
				break;
			default:
				selectedIndex = 0;
			}
			logger.info(product.default_channel+"   mProduct.default_channel=");
			refreshPayments();
		}
		
		@Override
		protected void onError(Exception e) {
			String errMsg = "获取支付信息失败";
			int errCode = MDKError.CLIENT_UNKNOWN;
			if (e instanceof MDKException)
			{
				MDKException he = (MDKException) e;
				if (he.getErrorCode() > 0)
					errCode = he.getErrorCode();
				else
					errCode = MDKError.CLIENT_UNKNOWN;
				
				errMsg = e.getMessage();
			}
			
			
			Intent data = new Intent();
			data.putExtra("emsg", errMsg);
			data.putExtra("product_id", productId);
			MDKTradeActivity.this.setResult(errCode, data);
			MDKTradeActivity.this.finish();
		}
		
		@Override
		protected void onAfterRun() {
			super.onAfterRun();
			
			if (! MDKTradeActivity.this.isFinishing())
			{
				dialog.dismiss();
				dialog = null;
			}
		}
	}
	
	

	private void selectDefaultChannel(Product product) {
		if (product.getCurrentFee(Product.TypeAliPay) != -1 && product.getCurrentFee(Product.TypeMomoPay) != -1)
		{
			selectedIndex = product.default_channel;
			logger.info("选中短代====");
		}else if ((product.getCurrentFee(Product.TypeAliPay) == -1 && product.getCurrentFee(Product.TypeMomoPay) != -1) || (product.getCurrentFee(Product.TypeAliPay) != -1 && product.getCurrentFee(Product.TypeMomoPay) == -1)){
			selectedIndex = 1;
			logger.info("选中短代前一个====");
		}else{
			logger.info("选中第一个====");
			selectedIndex = 0;
		}
	}

	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 1:
				
				if (msg.obj != null && msg.obj instanceof Intent)
				{
					setResult(Activity.RESULT_OK, (Intent) msg.obj);
					Log.i("tag", "data是否为空--fff-hhhh--" + msg.obj);
				} else
				{
					setResult(Activity.RESULT_OK);
				}
				Log.i("tag", "data是否为空--fff---" + msg.obj);
				
				MDKTradeActivity.this.finish();
				break;
			case 2:
				if (msg.obj != null && msg.obj instanceof Intent)
				{
					setResult(MDKError.SERVER_PAYING, (Intent) msg.obj);
				} else
				{
					setResult(MDKError.SERVER_PAYING);
				}
				MDKTradeActivity.this.finish();
				
				break;

			case 3:
				if (msg.obj != null && msg.obj instanceof String)
				{
					String action = (String) msg.obj;
					if (action.equals("30213"))
					{
						
						final MProgressDialog mProcessDialog = new MProgressDialog(MDKTradeActivity.this, "余额不足，请选择其他支付方式");
						mProcessDialog.show();
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								if (!MDKTradeActivity.this.isFinishing())
								{
									mProcessDialog.dismiss();
									logger.info("显示余额不足=====");
									setResult(MDKError.SERVER_PAY_FAILED);
									MDKTradeActivity.this.finish();
								}
							}
						}, 1000);
						
					} else
					{
						setResult(MDKError.SERVER_PAY_FAILED);
						MDKTradeActivity.this.finish();
						
					}
				} else
				{
					setResult(MDKError.SERVER_PAY_FAILED);
					MDKTradeActivity.this.finish();
				}

				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 112) {
			// Backing out of the pay screen returns no data: a failed pay.
			Bundle bdl = data == null ? null : data.getExtras();
			int payResultCode = bdl == null ? -1 : bdl.getInt("resultCode");
			
			if (payResultCode == 0 || 2 == payResultCode) {
				String ordersn = bdl.getString("orderSn");
				
				for (PayItem pi : paymentItems) {
					if (pi instanceof ProviderItem) {
						BasePayment p = ((ProviderItem)pi).getPayment();
						
						if (p instanceof TyPayChannel) {
							((TyPayChannel) p).setOrderId(ordersn);
							
							((TyPayChannel) p).notifySuccess();
							new PayThread(((TyPayChannel) p)).start();
						}
					}
				}
				
			}else{
				handler.sendEmptyMessage(3);
			}
		}else {
			if (requestCode == 113) {
				int payType = data == null ? 1 : data.getIntExtra("result", 1);
				if (payType == 0) {
					for (PayItem pi : paymentItems) {
						if (pi instanceof ProviderItem) {
							BasePayment p = ((ProviderItem)pi).getPayment();
							
							if (p instanceof UniBroadbandPay) {
								((UniBroadbandPay) p).notifyPaySuccess();
							}
						}
					}
				}else{
					if (data != null) {
						data.getStringExtra("errorstr");
					}
					handler.sendEmptyMessage(3);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean isLandscape(Context context) {
		return Configuration.ORIENTATION_LANDSCAPE == context
				.getResources().getConfiguration().orientation;
	}

	private class PayTask extends BaseAsyncTask<Object, Object, Object> {
		private BasePayment payment = null;
		
		public PayTask(Context ctx, BasePayment payment) {
			super(ctx);
			this.payment = payment;
			payment.resetErrOccured();
			progressDialog = new MProgressDialog(ctx, "获取支付信息...", this);
		}

		@Override
		protected void onBeforeRun() {
			super.onBeforeRun();
			if (progressDialog != null && !progressDialog.isShowing()
					&& !MDKTradeActivity.this.isFinishing()) {
				progressDialog.show();
			}
		}
		
		@Override
		protected void onAfterRun() {
			super.onAfterRun();

			if (progressDialog != null && progressDialog.isShowing()
					&& !MDKTradeActivity.this.isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		
		@Override
		protected Object doInBackgroundTask(Object... params) throws Exception
		{
			payment.getSign();
			return null;
		}

		@Override
		protected void onResult(Object result)
		{
			super.onResult(result);
			if (!payment.isErrOccured())
			{
				if (! payment.isNeedConfirm())
				{
					startPayment();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					String message = "确定要支付" + payment.getFeeStr() + "吗?";
					builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						
						public void onClick(DialogInterface dialog, int which)
						{
							startPayment();
						}
					}).setNegativeButton("取消", null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		}
		
		private void startPayment()
		{
			if (!payment.isNeedAsync())
			{
				payment.pay();
			}
			else
			{
				AsyncPayTask asyncTask = new AsyncPayTask(MDKTradeActivity.this, payment);
				asyncTask.execute();
			}
		}
		private class AsyncPayTask extends BaseAsyncTask<Object, Object, Object>
		{

			private BasePayment payment = null;
			private MProgressDialog dialog = null;
			
			
			public AsyncPayTask(Context context, BasePayment payment)
			{
				super(context);
				this.payment = payment;
				dialog = new MProgressDialog(context, "正在支付...", this);
			}

			@Override
			protected Object doInBackgroundTask(Object... arg0)
					throws Exception
			{

				long startTime = System.currentTimeMillis();
				payment.pay();
				long endTime = System.currentTimeMillis();
				if (endTime - startTime < 1000)
				{
					Thread.sleep(1000 - (endTime - startTime));
				}
				return null;
			}
			
			@Override
			protected void onBeforeRun()
			{
				super.onBeforeRun();
				if (! MDKTradeActivity.this.isFinishing() && dialog != null && ! dialog.isShowing())
				{
					dialog.show();
				}
			}
			
			@Override
			protected void onResult(Object result)
			{
				super.onResult(result);
			}
			
			@Override
			protected void onError(Exception e)
			{
				super.onError(e);
				Toast.makeText(getContext(), "支付失败...", Toast.LENGTH_LONG).show();
			}
			
			@Override
			protected void onAfterRun()
			{
				super.onAfterRun();
				if (dialog != null && dialog.isShowing() && ! MDKTradeActivity.this.isFinishing())
				{
					dialog.dismiss();
					dialog = null;
				}
				logger.debug("支付异步任务完成");
			}
			
		}
	}
	
	
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}
}
