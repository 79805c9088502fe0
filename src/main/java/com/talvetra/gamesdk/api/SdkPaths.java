/*
 * Static SDK paths and a host lookup table, computed once when the class loads. The SDK directory
 * sits under the external storage root, and the getters create their subdirectories on first use.
 */
package com.talvetra.gamesdk.api;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

class SdkPaths {
	
	static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	static final String sdkDir;
	
	static final HashMap<String, String> hostIpMap;
	
	static {
		String dirName = "/immomosdk";
		// Drops the leading slash when the root already ends with one, leaving a single separator.
		if (externalRoot.endsWith("/")) {
			dirName = "immomosdk";
		}
		sdkDir = externalRoot + dirName;
		
		//域名与ip映射
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("api.apphost.example", "203.0.113.10");
		map.put("img.appcdn.example", "img.appmirror.example");
		map.put("m.apphost.example", "203.0.113.10");
		map.put("www.apphost.example", "203.0.113.10");
		map.put("cdnst.appcdn.example", "cdnst.appmirror.example");
		map.put("referee.apphost.example", "203.0.113.20");
		hostIpMap = map;
	}
	
	static final File getLogDir() {
		final File file = new File(sdkDir + "/log");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	static final File getTimeDir(){
		final File file = new File(sdkDir + "/" + "time");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	
	/** 是否开启debug模式 */
	public static boolean debugMode = false;
}
