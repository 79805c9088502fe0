/*
 * Confirm-button handler for an SMS dialog: each click sends one SMS through Util.sendSMS with the
 * captured pay code and phone number, using MDO._act as the context.
 */
package com.alritra.gamecenter.android.third;

import android.content.DialogInterface;

import com.alritra.gamesdk.util.Util;

class MDOSmsConfirmListener implements DialogInterface.OnClickListener{

	private final String payCode;
	private final String phoneNum;
	final MDO.SmsConfirm outer;
	MDOSmsConfirmListener(MDO.SmsConfirm enclosing, String payCode, String phoneNum)
	{
		super();
		outer = enclosing;
		
		this.payCode = payCode;
		this.phoneNum = phoneNum;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Util.sendSMS(MDO._act, payCode, phoneNum);
	}

}
