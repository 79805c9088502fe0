package com.talvetra.gamesdk.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the SDK's started services, which nothing binds to.
 */
abstract class ServiceBase extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
