package com.linktech.paymentmainactivity_sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for PaymentActivity of the Linktech SMS pay SDK (China Unicom). No SMS is sent: it
 * finishes at once with RESULT_CANCELED and an Intent whose int extra "result" is 1 (0 means paid)
 * and String extra "errorstr" says why.
 */
public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED,
				new Intent().putExtra("result", 1).putExtra("errorstr", "联通计费服务不可用"));
		finish();
	}
}
