package net.sourceforge.simcpux.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for WXUtil, the thumbnail helper of the WeChat SDK sample app (not part of the SDK
 * jar). Decodes and scales with BitmapFactory.
 */
public class WXUtil {

	/**
	 * Decodes the picture at path scaled to the height x width box: with crop it fills the box and
	 * the overflow is cut evenly from both sides, otherwise it fits inside the box. Null when the
	 * file is missing or no picture.
	 */
	public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		double sx = (double) width / options.outWidth, sy = (double) height / options.outHeight;
		double scale = crop ? Math.max(sx, sy) : Math.min(sx, sy);
		int w = Math.max(1, (int) Math.round(options.outWidth * scale));
		int h = Math.max(1, (int) Math.round(options.outHeight * scale));
		// subsample while the decoded picture stays at least as large as the target
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h)
			options.inSampleSize *= 2;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null)
			return null;
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
		if (!crop || (w <= width && h <= height))
			return scaled;
		int cw = Math.min(w, width), ch = Math.min(h, height);
		return Bitmap.createBitmap(scaled, (w - cw) / 2, (h - ch) / 2, cw, ch);
	}
}
