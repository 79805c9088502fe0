/*
 * Singleton that maps resource names to integer IDs by reflection. The constructor loads the
 * nested classes named by IRCLASS plus "$string" and "$drawable", and each lookup reads the public
 * static int field of that name. Each lookup logs a problem and returns 0 when the field is
 * missing, not an int or not accessible, and CGetString treats 0 as "no such resource".
 */
package com.alritra.res;

import android.util.Log;

import com.alritra.game.tools.CValid;

import java.lang.reflect.Field;

public class CResReflect {
	//IR类的路径
	public static String IRCLASS = "com.alritra.doudizhu.main.IR";
    static String TAG = CResReflect.class.getSimpleName();
    
	static CResReflect ins = null;
	static public CResReflect getIns() {
		if (ins == null) {
			ins = new CResReflect();
		}
		return ins;
	}
	  
	Class<?> IR_string;	
	Class<?> IR_drawable;

	CResReflect (){
		//没有指定IR类的路径 无法构建其实例
		if (CValid.IsValidString(IRCLASS) == false) {
			Log.e(TAG,"IRCLASS path is null, can not construct IR instance");
		}
		
		//在apk中查找这个类
		try {
			// If a class is missing, its field and any field after it stay null.
			IR_string = Class.forName(IRCLASS + "$string");
			IR_drawable = Class.forName(IRCLASS + "$drawable");
		} catch (ClassNotFoundException e) {
			// 没有在apk中找到这个类 无法构建反射实例
			Log.e(TAG,"can not construct IR instance according to the path " + IRCLASS);
			e.printStackTrace();
		}
		
	}
	
	public int getDrawable (String feild) {
		try {
			Field val = IR_drawable.getField(feild);
			return val.getInt(int.class);
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "ERR: can't find such field, please ADD!!!!!!!!!!!!!!");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "ERR: NOT int field, please FIX!!!!!!!!!!!!!!");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e(TAG, "ERR: NOT public field, please FIX!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
		
		return 0;
	}
	
	//获取IR类中formID的资源ID
	public int getString (String formID) {

		try {
			Field val = IR_string.getField(formID);
			//获取formID的资源信息
			String  szgetValue = val.get(null).toString();
			Log.d(TAG, formID + " 's value is " + szgetValue);
			
			return val.getInt(int.class);
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "ERR: can't find such field, please ADD!!!!!!!!!!!!!!");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "ERR: NOT int field, please FIX!!!!!!!!!!!!!!");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e(TAG, "ERR: NOT public field, please FIX!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
		
		return 0;
	}
}
