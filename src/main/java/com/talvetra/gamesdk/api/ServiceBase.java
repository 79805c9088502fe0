package com.talvetra.gamesdk.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the SDK's started services; none of them can be bound.
 */
public abstract class ServiceBase extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
