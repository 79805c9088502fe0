/*
 * Lazily created singleton that checks, when it is constructed, whether a local test directory
 * exists under the product buffer directory. If it does, the singleton loads a CTestSysInfo from
 * JSON in that directory's config.txt. The constructor first builds a default CTestSysInfo, which
 * a file read replaces. initConfig(serv, port, uid) either reloads an existing file or fills info
 * from the SDK and the arguments, then writes it out as JSON.
 */
package com.alritra.test;

import com.google.gson.Gson;
import com.alritra.game.tools.CBufDir;
import com.alritra.game.tools.CValid;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.res.CGetString;

import java.io.File;

public class CLocalConfigSln 
{
	
	
static String TAG = CLocalConfigSln.class.getSimpleName();

static CLocalConfigSln ins;
public static CLocalConfigSln getins()
{
	if(ins==null){
		ins = new CLocalConfigSln();
	}
	return ins;
}

boolean isConf;
CTestSysInfo info;
String configFile;

CLocalConfigSln()
{
	isConf = isLocConf();
	info = new CTestSysInfo();
	if(isConf){
		initConfig();
	}
}

public boolean isConf() {
	return isConf;
}

public void setConf(boolean isConf) {
	this.isConf = isConf;
}

public CTestSysInfo getInfo() {
	return info;
}

public void setInfo(CTestSysInfo info) {
	this.info = info;
}

/**
 * configFile is assigned only here, and only when the directory exists.
 */
private boolean isLocConf()
{
	boolean ret = false;
	String sdRoot = CBufDir.GetBufDir( CGetString.Get("product") );
	String cfgDir = sdRoot + File.separator+ CGetString.Get("productdir");
	File fFile =  new File(cfgDir);
	if(fFile.exists() &&fFile.isDirectory()){
		ret = true;
		configFile =cfgDir + "//config.txt"; 
	}
	return ret;
}

public void initConfig()
{
	if(CValid.IsValidString(configFile)){
		File fFile =  new File(configFile);
		if(fFile.exists()){
			String config = CBufDir.readFile(configFile);
	  		Gson gson = new Gson();
	  		// Gson fills the fields named in the JSON and leaves constructor defaults for keys
	  		// that are absent.
	  		info = gson.fromJson(config, CTestSysInfo.class);
		}
	}
}

/**
 * An existing config.txt wins and the arguments are ignored; otherwise they are stored and
 * persisted so the next run loads them.
 */
public void initConfig(String serv, int port,int uid
		)
{
	File fFile =  new File(configFile);
	if(fFile.exists()){
		initConfig();
	}else{
		info.setClientID(AlriTra.getClientId());
		info.setDeviceID(AlriTra.getDevice());
		info.setServer(serv);
		info.setUrlServer(CGetString.Get("urlserver"));
		info.setPort(port);
		info.setUid(uid);
		Gson gson = new Gson();
		String config = gson.toJson(info, CTestSysInfo.class);
		CBufDir.writeFile(configFile, config);
	}
}

}
