/*
 * Operations a main-window implementation supplies to CWndBridge: launch notifications, layout,
 * handler and activity access, background state, names and two user actions.
 */
package com.alritra.game.main;

import android.os.Handler;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public interface IMainWndOp {
	void appFinishLaunching();

	void resourceFinishLaunching();

	RelativeLayout getRelativeLayout();

	String getLocalClassName();

	Cocos2dxActivity getMainActivity();

	Handler getHandler();

	boolean isBackGround();

	String getClassName();

	void userDefineHead();

	void userLifePic();

}
