package com.alritra.gamesdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.alritra.gamesdk.api.AlriTra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备标识：MAC、CPU 序列号，以及老版本 SDK 留在缓存目录的设备号文件
 */
public class CMacAddr {

	private static final String TAG = "CMacAddr";
	// 老版本 SDK 保存设备号的文件（缓存目录下）
	private static final String OLD_DEVICE_FILE = "deviceid";
	private static CMacAddr ins = null;

	public static CMacAddr getins() {
		if (ins == null) {
			ins = new CMacAddr();
		}
		return ins;
	}

	// WLAN 的 MAC 地址，取不到时为 ""
	public String GetMac() {
		try {
			WifiManager wifi = (WifiManager) AlriTra.getAct().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			SDKLog.d(TAG, "no mac: " + e);
			return "";
		}
	}

	// 设备号：MAC 地址；系统不给真实 MAC 时用 ANDROID_ID
	public String getMacAddress() {
		String mac = GetMac();
		if (!SDKValid.IsValidString(mac) || mac.equals("02:00:00:00:00:00")) {
			mac = Settings.Secure.getString(AlriTra.getAct().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return mac;
	}

	// 原 SDK 由 native 库加密，算法不在本工程内：原样返回 MAC
	public String getEncryptMac() {
		return GetMac();
	}

	// /proc/cpuinfo 的 Serial，没有时为 ""
	public String GetCpuInfo() {
		String serial = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Serial") && line.indexOf(':') > 0) {
					serial = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			reader.close();
		} catch (IOException e) {
			SDKLog.d(TAG, "no cpuinfo: " + e);
		}
		return serial;
	}

	// 老版本 SDK 的设备号，文件不存在时为 null
	public String getOldMacAddress() {
		File file = new File(SDKBufDir.GetBufDir(), OLD_DEVICE_FILE);
		if (!file.exists())
			return null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String id = reader.readLine();
			reader.close();
			return id == null ? null : id.trim();
		} catch (IOException e) {
			SDKLog.d(TAG, "read old device id failed: " + e);
			return null;
		}
	}
}
