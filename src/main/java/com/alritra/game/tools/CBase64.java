package com.alritra.game.tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * A file's bytes as one line of Base64 text (how a voice clip goes to native code).
 */
public class CBase64 {

	/**
	 * "" when the file cannot be read.
	 */
	public static String convertToBase64(String filePath) {
		try {
			FileInputStream in = new FileInputStream(filePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
