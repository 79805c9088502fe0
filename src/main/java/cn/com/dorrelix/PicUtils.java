package cn.com.dorrelix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PicUtils {

	/**
	 * The picture at a local path, or null when it cannot be decoded.
	 */
	public static Bitmap LoadImg(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
