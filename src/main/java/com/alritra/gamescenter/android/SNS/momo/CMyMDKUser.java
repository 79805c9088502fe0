/*
 * Copies an MDKUser or an MDKPersional into public fields for display. Gender becomes 1 for female
 * and 0 otherwise, score is scaled by 100 and cast to int, and image takes the first small photo
 * URL. The MDKUser constructor also fills age, isAuth and a distance label. The MDKPersional
 * constructor sets distance to "本地" and leaves age at 0 and isAuth false.
 */
package com.alritra.gamescenter.android.SNS.momo;

import android.util.Log;

import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.util.MDKSexType;

public class CMyMDKUser {
	public String userName;
	public int gender;
	public int age;//默认0	
	public boolean isGuest;
	public boolean isAuth;
	public String id;
	public String image;		
	public String distance;
	public int score;
	

	public CMyMDKUser(MDKUser user) {
		userName = user.getDisplayName();
		id = user.getUserId();
		gender = (user.getSexType() == MDKSexType.Female) ? 1 : 0;
		age = user.getAge();
		// "-2" maps to the hidden label and "-1" to the unknown label; any other value gets "米"
		// appended, so "350" becomes "350米". A null distance passes both equals checks and becomes
		// "null米".
		if ("-2".equals(user.getDistance())){
			distance = "隐身";
		}else if ("-1".equals(user.getDistance())){
			distance = "未知";	
		}else{
			distance = user.getDistance()+"米";
		}
		// The cast truncates toward zero, so a fractional score of 0.456 becomes 45.
		score = (int)(user.getScore()*100);
		// Needs at least one small photo URL: an empty array throws
		// ArrayIndexOutOfBoundsException.
		image = user.getSmallPhotoUrls()[0];
		Log.i("momo", "user.isAuthorized() is : "+user.isAuthorized());
		isAuth = user.isAuthorized();
		Log.i("momo", "user.isAuthorized() is : "+user.isAuthorized());
		isAuth = user.isAuthorized();
		isGuest = false;
	}

	public CMyMDKUser(MDKPersional user) {
		userName = user.getDisplayName();
		id = user.getUserId();
		gender = (user.getSexType() == MDKSexType.Female) ? 1 : 0;		
		distance = "本地";
		score = (int)(user.getScore()*100);
		image = user.getSmallPhotoUrls()[0];
		isGuest = false;
	}
	
	
}
