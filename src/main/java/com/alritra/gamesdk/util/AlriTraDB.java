package com.alritra.gamesdk.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * 本地保存的账号 (name, pwd)，最近保存的排在最前
 */
public class AlriTraDB {

	private static final String TAG = "AlriTraDB";
	private static AlriTraDB db = null;
	private SQLiteDatabase sqlite = null;
	private String path;

	public static AlriTraDB getDB() {
		String file = SDKBufDir.GetAccountDBFile();
		if (db == null || !db.path.equals(file)) {
			db = new AlriTraDB(file);
		}
		return db;
	}

	private AlriTraDB(String path) {
		this.path = path;
		try {
			sqlite = SQLiteDatabase.openOrCreateDatabase(path, null);
			sqlite.execSQL("CREATE TABLE IF NOT EXISTS account (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, pwd TEXT)");
		} catch (SQLiteException e) {
			Log.e(TAG, "open " + path + " failed: " + e.getMessage());
			sqlite = null;
		}
	}

	public boolean isDBOK() {
		return sqlite != null && sqlite.isOpen();
	}

	// 每行 {name, pwd}，第 0 行为最近登录的账号
	public ArrayList<String[]> getAll() {
		ArrayList<String[]> list = new ArrayList<String[]>();
		Cursor c = sqlite.rawQuery("SELECT name, pwd FROM account ORDER BY id DESC", null);
		while (c.moveToNext()) {
			list.add(new String[] { c.getString(0), c.getString(1) });
		}
		c.close();
		return list;
	}

	// "insert"：保存账号，同名账号替换并排到最前
	public void doAction(String op, String name, String pwd) {
		if ("insert".equals(op)) {
			sqlite.execSQL("INSERT OR REPLACE INTO account (name, pwd) VALUES (?, ?)",
					new Object[] { name, pwd });
		} else {
			Log.e(TAG, "unknown db action " + op);
		}
	}

	public void delete() {
		sqlite.execSQL("DELETE FROM account");
	}
}
