package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ContainerActivity of the Qihoo 360 game SDK, the screen its login, pay and social
 * functions run in. The stand-in Matrix answers those calls itself, so if this is started it only
 * finishes with RESULT_CANCELED.
 */
public class ContainerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
