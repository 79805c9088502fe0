package com.talvetra.gamesdk.trade;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * An image to show: a URL (cached under the MD5 of the URL plus its extension) or an image id.
 */
class Image {
	private String urlString;
	private String imageId;
	private int imageType;
	private boolean urlAddress;
	private Context context;

	Image(String imageAddress, boolean urlAddress, Context context) {
		this.urlAddress = urlAddress;
		this.context = context.getApplicationContext();
		if (urlAddress) {
			urlString = imageAddress;
			String[] parts = imageAddress.split("\\.");
			imageId = md5(imageAddress) + "." + parts[parts.length - 1];
		} else {
			imageId = imageAddress;
		}
	}

	String getUrlString() {
		return urlString;
	}

	boolean isUrlAddress() {
		return urlAddress;
	}

	int getImageType() {
		return imageType;
	}

	/**
	 * The file in the app's cache directory the image is kept in.
	 */
	File getCacheFile() {
		return new File(context.getCacheDir(), imageId);
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(s.hashCode());
		}
	}
}
