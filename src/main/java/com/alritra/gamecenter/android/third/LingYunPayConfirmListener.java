/*
 * Handles the confirm button of a LingYun payment dialog. It closes the dialog, sets
 * LingYun.isQuery and sends one payment request with the values captured at construction. For one
 * phone type it posts a second, delayed request. All five values are final fields, so the delayed
 * runnable sends the same data the dialog was built with.
 */
package com.alritra.gamecenter.android.third;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.api.AlriTra;

class LingYunPayConfirmListener implements DialogInterface.OnClickListener{

	private final String channel;
	private final String payCode;
	private final String phoneNum;
	private final String orderPlatformId;
	private final String phoneVerifyNum;
	final LingYun.PayConfirm outer;
	LingYunPayConfirmListener(LingYun.PayConfirm enclosing, String payCode, String channel, String phoneNum, String orderPlatformId, String phoneVerifyNum)
	{
		super();
		outer = enclosing;
		
		this.payCode = payCode;
		this.channel = channel;
		this.phoneNum = phoneNum;
		this.orderPlatformId = orderPlatformId;
		this.phoneVerifyNum = phoneVerifyNum;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The flag is set before the first pay call starts.
		LingYun.isQuery = true;
		LingYun.pay(payCode, channel, phoneNum, orderPlatformId);

		// China Mobile gets a second request to the verification number after a pause
		if (AlriTra.getPhoneType().equals("chinaMobile")) {
			// Posted, so the main thread is not held for the 5000 ms.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					// Same pay code, channel and order id as the first request; only the phone
					// argument changes, to phoneVerifyNum.
					LingYun.pay(payCode, channel, phoneVerifyNum, orderPlatformId);
				}
			}, 5000);
		}
	}

}
