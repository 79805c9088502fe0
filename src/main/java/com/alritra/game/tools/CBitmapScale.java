package com.alritra.game.tools;

import android.graphics.Bitmap;

import com.alritra.log.Log;

import java.io.FileOutputStream;

/**
 * Saves a picked picture for upload: scaled down so its longer side is at most MAX_SIDE pixels,
 * written as JPEG over any earlier file at that path.
 */
public class CBitmapScale {
	static String TAG = CBitmapScale.class.getSimpleName();
	static final int MAX_SIDE = 640;

	public static boolean savePic(Bitmap bm, String path) {
		int side = Math.max(bm.getWidth(), bm.getHeight());
		if (side > MAX_SIDE)
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * MAX_SIDE / side,
					bm.getHeight() * MAX_SIDE / side, true);
		try {
			FileOutputStream out = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "save pic fail " + path, e);
			return false;
		}
	}
}
