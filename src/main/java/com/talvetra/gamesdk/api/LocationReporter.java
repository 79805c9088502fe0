package com.talvetra.gamesdk.api;

import android.content.Context;

import com.talvetra.gamesdk.bean.MDKLocation;
import com.talvetra.gamesdk.exception.MDKException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class LocationReporter extends BaseAPI {
	private static LocationReporter instance;
	private Timer timer;
	private Context context;
	private TimerTask locationTask;
	private Date lastLocateTime;
	private int intervalMinutes;
	private MDKLocation location;
	private boolean autoLocating;
	Log4Android logger;

	private LocationReporter(Context context) {
		this.timer = null;
		this.context = null;
		this.locationTask = null;
		this.lastLocateTime = null;
		this.intervalMinutes = 15;
		this.location = null;
		this.autoLocating = false;
		this.logger = new Log4Android();
		this.context = context;
		this.timer = new Timer(true);
	}

	public static LocationReporter getInstance(Context context) {
		if (instance == null) {
			instance = new LocationReporter(context);
		}
		return instance;
	}

	public void setLocation(MDKLocation location) {
		this.location = location;
	}

	public MDKLocation getLocation() {
		return this.location;
	}

	public MDKLocation locate() {
		LocationFetcher baiduLocator = new LocationFetcher(
				this.context.getApplicationContext());
		return baiduLocator.getLocation();
	}

	public void startAutoLocate() {
		this.autoLocating = true;
		if (this.locationTask != null) {// 再次登录时先停掉上一次的任务
			this.locationTask.cancel();
		}
		this.locationTask = new TimerTask() {
			@Override
			public void run() {
				LocationReporter.this.logger.info("start auto loc task ...");
				// Only locate again once the interval has passed since the run of the last success was
				// due; the timer's next run comes one interval after this one's start.
				Date started = new Date(scheduledExecutionTime());
				if ((LocationReporter.this.lastLocateTime == null)
						|| (System.currentTimeMillis()
								- LocationReporter.this.lastLocateTime
								.getTime() >= LocationReporter.this.intervalMinutes * 60 * 1000)) {
					LocationFetcher baiduLocator = new LocationFetcher(
							LocationReporter.this.context
									.getApplicationContext());
					MDKLocation location = baiduLocator.getLocation();
					if (location != null) {
						LocationReporter.this.logger.info(
								"location latitude = " + location.getLatitude()
										+ ", location longitude = "
										+ location.getLongitude());

						location.setCorrected(true);
						try {
							LocationReporter.this.setLocation(location);
							LocationReporter.this.uploadLocation(location);
						} catch (MDKException e) {
							e.printStackTrace();
						}
						LocationReporter.this.lastLocateTime = started;
					}else{
						LocationReporter.this.logger.info(
								"定位失败...");
					}
				}
			}
		};
		this.timer.schedule(this.locationTask, this.intervalMinutes * 60
				* 1000, this.intervalMinutes * 60 * 1000);
	}

	public void stopAutoLocate() {
		this.autoLocating = false;
		if (this.locationTask != null) {
			this.locationTask.cancel();
		}
		if (this.timer != null) {
			this.timer.purge();
		}
		this.logger.info("stop auto loc task ...");
	}

	public void uploadLocation(MDKLocation location) throws MDKException {
		Map<String, String> params = new HashMap<>();
		params.put("lat", location.getLatitude() + "");
		params.put("lng", location.getLongitude() + "");
		params.put("acc", location.getAccuracy() + "");
		doPostWithToken("https://game-api.sdk-host.example/game/2/nearby/update",
				params);
	}
}
