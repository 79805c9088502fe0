package com.talvetra.gamesdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetra.gamesdk.exception.MDKException;

public class ClickReceiver extends BroadcastReceiver {
	Log4Android logger = new Log4Android("ClickReceiver");

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent realIntent = intent.getParcelableExtra("realIntent");
		context.startActivity(realIntent);

		new Thread() {
			@Override
			public void run() {
				try {
					new MDKOperate().checkMessageAvailable();
				} catch (MDKException e) {
					e.printStackTrace();
				}
			}
		}
		.start();
	}
}
