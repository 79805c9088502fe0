/*
 * Reads telephony details through the context that CAppBridge provides. GetPhoneType maps the SIM
 * operator code to a PhoneEnum and falls back to Unknown when there is no telephony manager or no
 * operator. GetPhoneNum returns "0" in every case and only logs when a telephony manager exists.
 */
package com.alritra.phonetype;

import android.telephony.TelephonyManager;

import com.alritra.game.main.CAppBridge;
import com.alritra.log.Log;

public class CPhoneType
{
	static String TAG = CPhoneType.class.getSimpleName();

	public static PhoneEnum GetPhoneType()
	{
		TelephonyManager telMgr = (TelephonyManager) CAppBridge.getins()
				.getContext()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE);

		PhoneEnum pe;

		if (telMgr == null)
		{
			pe = PhoneEnum.Unknown;
		} else
		{
			String operator = telMgr.getSimOperator();

			if (operator == null)
			{
				pe = PhoneEnum.Unknown;
			} else
			{
				pe = PhoneEnum.toOperator(operator);
			}
		}

		return pe;
	}

	public static String GetPhoneNum()
	{
		TelephonyManager telMgr = (TelephonyManager) CAppBridge.getins()
				.getContext()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE);

		if (telMgr != null)
		{
			Log.d(TAG, "can not get phone number");
		}

		return "0";
	}
}
