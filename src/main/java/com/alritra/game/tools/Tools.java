package com.alritra.game.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alritra.game.main.CAppBridge;

public class Tools {
	public static String convertString(String str) {
		StringBuilder r = new StringBuilder();  
        for(int i = 0; i < str.length(); i++) {  
            char tmp = str.charAt(i);  
            if(tmp >= 127) {  
                String hexcode = Integer.toHexString(tmp);  
                String unicode = "\\u" + Tools.addZeroForNum(hexcode, 4);  
                r.append(unicode);  
            } else {  
                r.append(tmp);  
            }  
        }
        return r.toString();
	}
	
	public static String addZeroForNum(String str, int strLength) {  
        int strLen = str.length();  
        if(strLen < strLength) {  
            while(strLen < strLength) {  
                StringBuffer sb = new StringBuffer();  
                sb.append("0").append(str);// 左补0  
                str = sb.toString();  
                strLen = str.length();  
            }  
        }
      
        return str;  
    }
	
	public static String getStringWithMaxLetters(int maxLetters, String str) {
		Log.i("TOOLS", "maxLetters=" + maxLetters);
		if (maxLetters <= 0) {
			return str;
		} else {
			int ln = 0;
			StringBuilder r = new StringBuilder();
			for(int i = 0; i < str.length(); i++) {  
	            ln ++;
	            char tmp = str.charAt(i);  
	            r.append(tmp);
	            if (tmp>= 127) {
	            	ln++;
	            }
	            if (ln >= maxLetters) {
	            	if (i + 1 < str.length()) {
	            		r.append("...");
	            	}
            		return r.toString();
	            }
	        }
			return r.toString();
		}
	}

	public static int GetVersion() {
		int versionCode = -1;
		try {
		       PackageManager manager = CAppBridge.getins().getContext().getPackageManager();
		       PackageInfo info = manager.getPackageInfo(CAppBridge.getins().getContext().getPackageName(), 16384);
		        // 当前版本的版本号
		        versionCode = info.versionCode;
		      } catch (PackageManager.NameNotFoundException e) {
		    	  
		      }
		return versionCode;
	}
}
