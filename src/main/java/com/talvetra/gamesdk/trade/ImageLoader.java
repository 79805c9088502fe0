package com.talvetra.gamesdk.trade;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads an image in the background (from its cache file or the network) into an ImageView.
 */
class ImageLoader {

	/**
	 * The bitmap is set on the view on the UI thread, and then handed to the callback when one is
	 * given; a failed load leaves the view as it was and hands on null.
	 */
	static void loadImage(Image image, final ImageView view, final Callback<Bitmap> callback) {
		ImageLoadTask task = new ImageLoadTask(image);
		task.addCallback(new Callback<Bitmap>() {
			public void callback(final Bitmap bitmap) {
				view.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						}
						if (callback != null) {
							callback.callback(bitmap);
						}
					}
				});
			}
		});
		task.startLoad();
	}
}
