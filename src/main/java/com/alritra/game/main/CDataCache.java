/*
 * Loads two integers, a coin count and a sex code, from a tab-separated file on external storage
 * and keeps them for later reads. update must run before the getters return values from the file;
 * until then both are 0.
 */
package com.alritra.game.main;

import android.os.Environment;

import com.alritra.game.tools.CBufDir;
import com.alritra.game.tools.CValid;
import com.alritra.log.Log;
import com.alritra.res.CGetString;

public class CDataCache {
	static String TAG = CDataCache.class.getSimpleName();
	int local_coin;
	int sex;

	/**
	 * 从外部存储中读取保存的datacache文件
	 */
	public void update() {
		// 读文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String datas = CBufDir.readFile(path + "//"
					+ CGetString.Get("datacache"));
			if (CValid.IsValidString(datas)) {
				try {
					Log.d(TAG, datas);
					String[] arr = datas.split("\n");
					String s1 = "robotmode_coin";
					String s2 = "guest_sex";
					for (int n = 0; n < arr.length; n++) {
						if (arr[n].contains(s1)) {
							local_coin = Integer.parseInt(arr[n].split("\t")[1]);
						} else if (arr[n].contains(s2)) {
							sex = Integer.parseInt(arr[n].split("\t")[1]);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A line that fails to parse resets both values to 6000 and 1, even if one was
					// already read. A missing or empty file leaves both values unchanged.
					local_coin = 6000;
					sex = 1;
				}
			}

		}
	}

	public int getLocal_coin() {
		return local_coin;
	}

	public void setLocal_coin(int local_coin) {
		this.local_coin = local_coin;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}
