package com.alritra.game.tools;

import android.os.Environment;

import com.alritra.game.main.CAppBridge;
import com.alritra.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The game's work directory on external storage, one folder named by the product string, and the
 * plain file reads and writes done in it.
 */
public class CBufDir {
	static String TAG = CBufDir.class.getSimpleName();

	/**
	 * <storage root>/<product>, created when missing. The root is the SD card, or the app's own
	 * external files dir where the SD card root is not writable (scoped storage).
	 */
	public static String GetBufDir(String product) {
		File root = Environment.getExternalStorageDirectory();
		File own = CAppBridge.getins().getContext().getExternalFilesDir(null);
		if (!root.canWrite() && own != null)
			root = own;
		File dir = new File(root, product);
		if (!dir.exists() && !dir.mkdirs())
			Log.e(TAG, "can not create dir " + dir.getAbsolutePath());
		return dir.getAbsolutePath();
	}

	/**
	 * Full path of fileName inside the product's work directory.
	 */
	public static String GetBufFile(String product, String fileName) {
		return GetBufDir(product) + File.separator + fileName;
	}

	/**
	 * The file's text, or "" when it is missing or unreadable.
	 */
	public static String readFile(String path) {
		File f = new File(path);
		if (!f.exists())
			return "";
		try {
			FileInputStream in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Replaces the file's content with text; false when it cannot be written.
	 */
	public static boolean writeFile(String path, String text) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean DelFile(String path) {
		return new File(path).delete();
	}
}
