/*
 * Downloads an image's URL into its cache file on a background pool, choosing one of two pools by
 * whether the device is on Wi-Fi. The outcome reaches ImageLoader only through the image's
 * callback: the cache file path on success, null on failure.
 */
package com.alritra.http.pic;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageTask implements Runnable {

	static String TAG = LoadImageTask.class.getSimpleName();

	private static ThreadPool g3NetThreadPoll = new ThreadPool(2, 2);

	private static ThreadPool wifiNetThreadPoll = new ThreadPool(3, 3);

	Image image = null;

	/**
	 * 取消加载图片任务
	 */
	public static void clear() {
		g3NetThreadPoll.getQueue().clear();

		wifiNetThreadPoll.getQueue().clear();
	}

	public LoadImageTask(Image image) {
		this.image = image;
	}

	@Override
	public void run() {
		Log.d(TAG, "Load pic begin...");
		// An image built from a plain id is only logged here: no callback fires, so its loading
		// flag stays as ImageLoader set it.
		if(image.isUrlAddress()){
			Log.d(TAG, "图片未缓存，根据URL下载图片");
			downloadImage(image);
		}else{
			Log.e(TAG, "unknown image type");
		}

	}

	public static boolean downloadImage(Image image) {
		HttpURLConnection conn = null;
		try {
			try {
				URL url = new URL(image.getUrlString());
				conn = (HttpURLConnection) url.openConnection();
				// Connect timeout is 150,000 ms (150 s) and read timeout 600,000 ms (600 s), so a
				// stalled read can hold a pool thread for up to ten minutes.
				conn.setConnectTimeout(1000 * 150);
				conn.setReadTimeout(1000 * 600);
				conn.setRequestMethod("GET");
				InputStream is = conn.getInputStream();
				try {
					File file = image.getCacheFile();
					// Writes over any existing cache file; the file exists as soon as the stream
					// opens, which is why the failure path below deletes it.
					OutputStream os = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					is.close();
					os.flush();
					os.close();
					Log.d(TAG, "Load pic OK - " + image.getUrlString());
					image.getImageCallback().callback(image.getCacheFile().getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					// A cut-off download leaves no cache file that a later load would take as done.
					image.getCacheFile().delete();
					image.getImageCallback().callback(null);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				image.getImageCallback().callback(null);
			}
		} catch (Throwable e) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Always returns false; the result, a path or null on failure, is delivered through the
		// image callback.
		return false;
	}

	public void execute() {
		if (AndroidKit.isWifi()) {
			wifiNetThreadPoll.execute(this);
		} else {
			g3NetThreadPoll.execute(this);
		}
	}
}
