package com.alritra.game.sms;

import android.content.Intent;
import android.net.Uri;

import com.alritra.game.main.CWndBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CSMS {
	public static void sendSMS(String smsBody, String phone) {   
	    Uri smsToUri = Uri.parse("smsto:"+phone);   
	    Intent sendIntent = new Intent(Intent.ACTION_VIEW,smsToUri);   
	    sendIntent.putExtra("sms_body", smsBody);  
	    Cocos2dxActivity s = CWndBridge.getins().getMainActivity();
	    s.startActivity(sendIntent);  
	}
	
	public static void CSendSMS(String body, String recipients) {
		sendSMS(body, recipients);
	}
}
