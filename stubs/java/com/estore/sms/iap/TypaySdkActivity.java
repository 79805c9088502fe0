package com.estore.sms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for TypaySdkActivity, the Tianyi (China Telecom eStore) SMS pay activity of the estore
 * IAP SDK. No SMS is sent: it finishes at once with RESULT_CANCELED and an Intent whose
 * int extra "resultCode" is 1 (not paid; 0 and 2 mean paid).
 */
public class TypaySdkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("resultCode", 1));
		finish();
	}
}
