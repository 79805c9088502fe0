package com.talvetra.gamesdk.trade;

import android.content.Intent;

/**
 * Answer of MDKTrade.getIntent, on the UI thread: the cashier Intent to start for a result, or
 * the failure.
 */
public interface IntentListener {

	void onSuccess(Intent intent);

	void onCancel();

	void onFial(Exception error);
}
