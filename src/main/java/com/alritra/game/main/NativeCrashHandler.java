/*
 * Reports a native crash. The activity reads dump and log paths from its intent and saves the
 * collected device info. Only when the app is debuggable does it zip whichever dump, log and info
 * files exist, delete the originals and post the zip with build parameters. The upload callbacks
 * delete the zip and end the process whether the post succeeds or fails. SendReport does not call
 * readAllOf or clearState.
 */
package com.alritra.game.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alritra.game.tools.CBufDir;
import com.alritra.game.tools.CValid;
import com.alritra.game.tools.ZipUtils;
import com.alritra.log.CLogSave;
import com.alritra.log.CrashHandler;
import com.alritra.log.Log;
import com.alritra.res.CGetString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class NativeCrashHandler extends Activity {

	public static final String TAG = "NativeCrashHandler";
	Handler mHand;
	String dump;
	String logFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(CGetString.Get("crashtitle"));
		mHand = new Handler();

		Intent intent = getIntent();
		// Either extra may be absent. SendReport checks each path with CValid.IsValidString and an
		// existence test before using it.
		dump = intent.getStringExtra("Dump");
		logFile = intent.getStringExtra("Log");

		Log.d(TAG, "Dump path:" + dump);
		SendReport();
	}

	/**
	 * 发送错误报告
	 */
	public void SendReport() {
		StringBuffer infoBuf = CrashHandler.getInstance().collectDeviceInfo(
				this);

		Log.d(TAG, "Sys info is " + infoBuf.toString());
		CLogSave logSave = new CLogSave();
		// The returned string is treated as a file path, and that info file is zipped and deleted
		// like the dump and the log.
		String strInfo = logSave.Save(CLogSave.SysLog, infoBuf);
		Log.d(TAG, "Send dump file: " + dump);

		PackageManager pm = CAppBridge.getins().getContext()
				.getPackageManager();
		final ApplicationInfo ai;
		try {
			ai = pm.getPackageInfo(
					CAppBridge.getins().getContext().getPackageName(),
					16512).applicationInfo;
			// If the FLAG_DEBUGGABLE bit is set, the masked value is positive and the upload
			// branch runs; otherwise the method only logs.
			boolean bDebug = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;

			if (bDebug) {
				Log.d(TAG, "cur application is debugable");

				// 压缩zip文件
				final String strZip = CBufDir.GetBufFile(
						CGetString.Get("product"), UUID.randomUUID().toString()
								+ ".zip");
				Log.d(TAG, "zip file is " + strZip);
				final File fZip = new File(strZip);
				Collection<File> files = new ArrayList<File>();
				if (CValid.IsValidString(dump)) {
					File fDump = new File(dump);
					if (fDump.exists()) {
						Log.d(TAG, "Post file " + dump);
						files.add(fDump);
					}
				}

				if (CValid.IsValidString(logFile)) {
					File fLog = new File(logFile);
					if (fLog.exists()) {
						Log.d(TAG, "Post file " + logFile);
						files.add(fLog);
					}
				}

				if (CValid.IsValidString(strInfo)) {
					File fInfo = new File(strInfo);
					if (fInfo.exists()) {
						Log.d(TAG, "Post file " + strInfo);
						files.add(fInfo);
					}
				}

				// When none of the three files exists, no zip is written, so the later
				// fZip.exists() test fails and nothing is posted.
				if (files.size() > 0)
					ZipUtils.zipFiles(files, fZip);

				// Deletion comes after zipping, so an IOException thrown by zipFiles jumps to the
				// catch and leaves the original files in place.
				for (File f : files) {
					f.delete();
				}
				files.clear();

				// post到服务器
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("version", CGetString.Get("version"));
				params.put("client", CGetString.Get("client_default"));
				params.put("gameid", CGetString.Get("gameid"));
				params.put("svnversion", CGetString.Get("svnversion"));
				params.put("type", "dump");
				Log.d(TAG, "Post params is " + params.toString());

				// Without a zip the method returns with no post and no System.exit call, so the
				// activity stays open.
				if (fZip.exists()) {

					String url = "http://client-log.example/v2/clientPostFile";
					Log.d(TAG, "url is " + url);
					try {
						// If the zip cannot be opened, the exception is only printed and the
						// request still goes out with the other parameters.
						params.put("dump", fZip);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Both callbacks delete the zip and call System.exit(0), so each upload
					// attempt ends the process.
					client.post(url, params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							Log.d(TAG, "Post dump success and response is "
									+ content);
							fZip.delete();
							System.exit(0);
						}

						@Override
						public void onFailure(Throwable error) {
							error.printStackTrace();
							fZip.delete();
							System.exit(0);
						}
					});
				}
			} else {
				Log.d(TAG, "cur application is not debugable");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the stream line by line into one string, adding a newline after every line. The stream
	 * is not closed here.
	 */
	static String readAllOf(InputStream s) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(s),
				8096);
		StringBuilder log = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			log.append(line);
			log.append("\n");
		}
		return log.toString();
	}

	void clearState() {
		SharedPreferences prefs = getSharedPreferences("state", 0);
		SharedPreferences.Editor ed = prefs.edit();
		ed.clear();
		ed.commit();
	}

}
