/*
 * Carries test settings that CLocalConfigSln saves and loads as JSON, so its field names are the
 * JSON keys. The constructor seeds gameid, app_name and paychannel from string resources. Their
 * setters, along with those for simpay and simonly, drop any value that CValid.IsValidString
 * rejects, so a rejected value keeps the earlier one. Gson writes fields directly rather than
 * through these setters.
 */
package com.alritra.test;

import com.alritra.game.tools.CValid;
import com.alritra.res.CGetString;

public class CTestSysInfo 
{
public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		// Guard example: setGameid with a rejected string leaves the resource default in place.
		if(CValid.IsValidString(gameid)) this.gameid = gameid;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		if(CValid.IsValidString(app_name)) this.app_name = app_name;
	}

	public String getPaychannel() {
		return paychannel;
	}

	public void setPaychannel(String paychannel) {
		if(CValid.IsValidString(paychannel)) this.paychannel = paychannel;
	}

	/**
	 * Gson uses the no-argument constructor, so these three keep their resource defaults when the
	 * JSON omits them.
	 */
	String gameid;
String app_name;
String paychannel;
public String getSimpay() {
		return simpay;
	}

	public void setSimpay(String simpay) {
		if(CValid.IsValidString(simpay)) this.simpay = simpay;
	}

	public String getSimonly() {
		return simonly;
	}

	public void setSimonly(String simonly) {
		if(CValid.IsValidString(simonly)) this.simonly = simonly;
	}

String simpay;
String simonly;
String loginUrl;
/**
 * The int fields stay 0 when unset or missing from the JSON.
 */
int port;
int uid;
String urlServer;
String server;
String clientId;
String deviceID;
public CTestSysInfo()
{
	gameid = CGetString.Get("gameid");
	app_name = CGetString.Get("app_name");
    paychannel = CGetString.Get("paychannel_default");
}

public int getPort() {
	return port;
}

public void setPort(int port) {
	this.port = port;
}

public int getUid() {
	return uid;
}

public void setUid(int uid) {
	this.uid = uid;
}

public String getUrlServer() {
	return urlServer;
}

/**
 * The plain setters for server, port and similar fields store any value, including null.
 */
public void setUrlServer(String urlServer) {
	this.urlServer = urlServer;
}

public String getServer() {
	return server;
}

public void setServer(String server) {
	this.server = server;
}

public String getClientID() {
	return clientId;
}

public void setClientID(String clientId) {
	this.clientId = clientId;
}

public String getDeviceID() {
	return deviceID;
}

public void setDeviceID(String deviceID) {
	this.deviceID = deviceID;
}
}
