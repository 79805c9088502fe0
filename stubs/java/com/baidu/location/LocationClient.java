package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Baidu LocSDK's LocationClient. There is no Baidu location service: after start()
 * it hands the registered listeners what Android's LocationManager last knew (the newest
 * getLastKnownLocation over the enabled providers, GPS only with setOpenGps(true)) on the main
 * thread, again every scanSpan until stop(). When nothing is known nothing is delivered.
 */
public class LocationClient {

	private static final String TAG = "LocationClient";
	private final Context context;
	private final Handler handler;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started = false;

	private final Runnable request = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			Location last = lastKnownLocation();
			if (last != null) {
				BDLocation location = new BDLocation(last);
				for (BDLocationListener listener : listeners)
					listener.onReceiveLocation(location);
			} else
				Log.i(TAG, "no last known location");
			if (option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.handler = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(request);
		handler.post(request);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(request);
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				// a GPS fix also reaches the passive provider, so its own provider is what counts
				if (location == null || (!option.openGps && LocationManager.GPS_PROVIDER.equals(location.getProvider())))
					continue;
				if (newest == null || location.getTime() > newest.getTime())
					newest = location;
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for " + provider);
			}
		}
		return newest;
	}
}
