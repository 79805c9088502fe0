/*
 * Keeps an encrypted device id in two places, the app's preferences and a file in the external SDK
 * directory, and fills whichever is empty. The constructor reads the telephony id once and writes
 * it to every store that lacks a value. The getters read a store lazily, decrypt it with the same
 * key used for writing, and cache the plain value in a field.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;

/** 
 * 设备号同时保存在sharepreference和外部存储中，
 * 哪一处没有，就把从TelephonyManager取得的设备号写进去
 */

class DeviceIdProvider {

    private Context context = null;
    private String spDeviceId = null;
    private String fileDeviceId = null;
    private SharedPreferences prefs = null;

    public DeviceIdProvider(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("sp_device_id", Context.MODE_PRIVATE);
        syncDeviceId();
    }

    private String readTelephonyDeviceId() {
        TelephonyManager teleph = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = teleph.getDeviceId();
        if (!StringUtils.isEmpty(deviceId)) {
            // A null or empty id from the platform becomes an empty string, so the save methods
            // always receive a non-null value.
            deviceId = StringUtils.encode(deviceId);
        } else {
            deviceId = "";
        }
        return deviceId;
    }

    private void syncDeviceId() {
        String telephonyId = this.readTelephonyDeviceId();
        String spId = this.readFromPrefs();
        String fileId = this.readFromFile();
        // Neither store is overwritten once it holds a value, so an id kept in either place
        // survives a changed or unavailable telephony id. The two stores are not compared with
        // each other.
        if (StringUtils.isEmpty(spId) && StringUtils.isEmpty(fileId)) {
            saveToPrefs(telephonyId);
            saveToFile(telephonyId);
            return;
        }

        // sp的没有，存进去
        if (StringUtils.isEmpty(spId)) {
            this.saveToPrefs(telephonyId);
        }
        // file的没有，存进去
        if (StringUtils.isEmpty(fileId)) {
            this.saveToFile(telephonyId);
        }
    }

    /** 获取文件中缓存的deviceId */
    public String getFileDeviceId() {
        // An empty cached value triggers a re-read, so an empty result is read again on every
        // call. A missing file gives an empty string.
        if (StringUtils.isEmpty(this.fileDeviceId)) {
            String fileText = this.readFromFile();
            this.fileDeviceId = (fileText == null ? "" : Utils.decryptString(fileText, 19));
        }
        return this.fileDeviceId;
    }

    /** 获取sp中缓存的deviceId */
    public String getSpDeviceId() {
        if (StringUtils.isEmpty(this.spDeviceId)) {
            String spText = this.readFromPrefs();
            this.spDeviceId = (spText == null ? "" : Utils.decryptString(spText, 19));
        }
        return this.spDeviceId;
    }

    private void saveToPrefs(String id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_deviceid", Utils.encryptString(id, 19));
        // commit writes synchronously, so the value is stored before syncDeviceId goes on to the
        // file.
        editor.commit();
    }

    private void saveToFile(String id) {
        File externalDir = FileUtils.getExternalDir();
        // Without writable external storage the file copy is skipped, and readFromFile then
        // returns null.
        if (externalDir != null) {
            File file = new File(externalDir, "xxxa");
            try {
                FileUtils.writeFile(file, Utils.encryptString(id, 19));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String readFromPrefs() {
        return prefs.getString("key_deviceid", null);
    }

    private String readFromFile() {
        File externalDir = FileUtils.getExternalDir();
        if (externalDir != null) {
            File file = new File(externalDir, "xxxa");
            try {
                // Returns null when the file does not exist. Read errors are printed and also give
                // null.
                return FileUtils.readFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
