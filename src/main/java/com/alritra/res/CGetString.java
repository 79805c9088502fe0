/*
 * Resolves a string resource by name: CResReflect turns the name into a resource ID, and the app
 * context supplies the text. The names "urlserver", "loginurl" and "client_default" try the local
 * configuration first and fall back to the resource, and a name with no ID yields "unknown".
 */
package com.alritra.res;

import android.util.Log;

import com.alritra.game.main.CAppBridge;
import com.alritra.game.tools.CValid;
import com.alritra.test.CLocalConfigSln;

public class CGetString {
	
	static String TAG = CGetString.class.getSimpleName();
	
	//获取资源
	public static String Get(String sClick) {
		//获取IR类里面的ID	
		int id = CResReflect.getIns().getString(sClick);
		String sGet = "unknown";
		//没有设置这个ID
		if (id == 0){
			
		}else {
			//urlserver
			if (sClick.equals("urlserver")) {
				//prefer the local config when it has a valid value
				if (CLocalConfigSln.getins().isConf() && CValid.IsValidString(CLocalConfigSln.getins().getInfo().getUrlServer())) {
					Log.d(TAG, "Get urlServer " + CLocalConfigSln.getins().getInfo().getUrlServer());
					return CLocalConfigSln.getins().getInfo().getUrlServer();
				}
			}else if (sClick.equals("loginurl")) {
				
				//prefer the local config when it has a valid value
				if (CLocalConfigSln.getins().isConf()) {
					String url = CLocalConfigSln.getins().getInfo().getLoginUrl();
					if (CValid.IsValidString(url)) {
						return url;
					}
				}
				//getfrom res string
				String url = Get(id);
				// An empty login URL resource falls back to the server URL, which itself prefers
				// the local configuration.
				if (null == url || url.length()==0) {
					url = Get("urlserver");
				}
				return url;
			} else if (sClick.equals("client_default")) {
				//Android_<version>_<id>
				sGet = "Android_"+ Get("version") + "_" + Get(id);
				if (CLocalConfigSln.getins().isConf() && CValid.IsValidString(CLocalConfigSln.getins().getInfo().getClientID())) {
					sGet = CLocalConfigSln.getins().getInfo().getClientID();
				}
				if (CValid.IsValidString(sGet)) {
					return sGet;
				}
			}
			
			// Reached for other names, for "urlserver" without a usable configured URL, and for
			// "client_default" whose built value is not valid.
			sGet = Get(id);
		}
		
		return sGet;
	}
	
	//获取资源
	public static String Get(int id) {
		return CAppBridge.getins().getContext().getString(id);
	}

}
