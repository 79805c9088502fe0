/*
 * Holds one saved login in memory. get fills the eight fields from the preferences file, setters
 * change only the in-memory copy, and save writes them all back in one commit. The starting mode
 * depends on the app's client id: listed channels get mode 6, and all others get the stored mode
 * or 1.
 */
package com.alritra.gamecenter.android;

import android.content.SharedPreferences;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraClientID;

import java.util.ArrayList;

/**
 * Login data kept in the private SharedPreferences file "login_config". The constructor loads it
 * at once, so AlriTra.getAct() must already be set.
 */
public class LoginConfig {

	private static final String FILE_NAME = "login_config";
	/**
	 * Target of both get and save; setConfig swaps it, so later calls read and write the new
	 * preferences instead.
	 */
	private SharedPreferences config = null;

	private int mode;
	private String snsid;
	private String account;
	private String md5pass;
	private String qq_openid;
	private String qq_token;
	private String qq_expires_in;
	private String nickname;


	public LoginConfig(){
		config = AlriTra.getAct().getSharedPreferences(FILE_NAME, AlriTra.getAct().MODE_PRIVATE);
		get();
	}

	/**
	 * Writes every field, empty ones included; commit writes synchronously on the calling thread.
	 */
	public void save(){
		SharedPreferences.Editor editor = config.edit();
		editor.putInt("mode", mode);
		editor.putString("snsid", snsid);
		editor.putString("account", account);
		editor.putString("md5pass", md5pass);
		editor.putString("qq_openid", qq_openid);
		editor.putString("qq_token", qq_token);
		editor.putString("qq_expires_in", qq_expires_in);
		editor.putString("nickname", nickname);

		editor.commit();
	}

	public void get(){
		// Channel client ids that start in mode 6.
		ArrayList<String> arr = new ArrayList<>();

		arr.add(AlriTraClientID.momo);
		arr.add(AlriTraClientID.mi);
		arr.add(AlriTraClientID.duoku);
		arr.add(AlriTraClientID.kugou);
		arr.add(AlriTraClientID.kugouChinaMobile);
		arr.add(AlriTraClientID.nearme);
		arr.add(AlriTraClientID.oppo);
		arr.add(AlriTraClientID.feixin);
		arr.add(AlriTraClientID.huaWei);
		arr.add(AlriTraClientID.YingYongBao);
		arr.add(AlriTraClientID.YDJD);
		arr.add(AlriTraClientID.youku);
		arr.add(AlriTraClientID.youkunew);


		boolean flag = false;
		// The channel name is the last '_'-separated piece of the client id, cut at its first '.'
		// only when that piece has at least five dot-separated parts. For example,
		// "abc_name.1.0.0.2" gives "name", while "abc_name.1.0" keeps "name.1.0".
		String[] clientArr = AlriTra.getClientId().split("_");
		String clientID = clientArr[clientArr.length-1];
		String[] version = clientID.split("\\.");
		String clientName;
		if (version.length >= 5) {
			clientName =version[0];
		}else{
			clientName = clientID;
		}

		for (int j = 0; j < arr.size(); j++) {
			if (clientName.equals(arr.get(j))) {
				flag = true;
				break;
			}
		}
		// A listed channel ends with mode 6 whatever is stored; other channels read the stored
		// mode, defaulting to 1.
		if (flag) {
			mode = config.getInt("mode", 6);
			mode = 6;
		} else {
			mode = config.getInt("mode", 1);
		}
		// Missing keys read as empty strings, so no string field is null right after get.
		snsid = config.getString("snsid", "");
		account = config.getString("account", "");
		md5pass = config.getString("md5pass", "");
		qq_openid = config.getString("qq_openid", "");
		qq_token = config.getString("qq_token", "");
		qq_expires_in = config.getString("qq_expires_in", "");
		nickname = config.getString("nickname", "");
	}

	public SharedPreferences getConfig() {
		return config;
	}

	public void setConfig(SharedPreferences config) {
		this.config = config;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getSnsid() {
		return snsid;
	}

	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMd5pass() {
		return md5pass;
	}

	public void setMd5pass(String md5pass) {
		this.md5pass = md5pass;
	}

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}

	public String getQq_token() {
		return qq_token;
	}

	public void setQq_token(String qq_token) {
		this.qq_token = qq_token;
	}

	public String getQq_expires_in() {
		return qq_expires_in;
	}

	public void setQq_expires_in(String qq_expires_in) {
		this.qq_expires_in = qq_expires_in;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}




}
