/*
 * Builds a fixed-layout billing SMS from resource codes plus the goods and order arguments. The
 * running length is checked after each part, and the first mismatch is reported as ErrFormat
 * through the callback. A message of exactly 70 characters is split and sent to the configured
 * billing number, and broadcast receivers turn the send result into eSMState values. isSupported
 * accepts only phones that CPhoneType reports as ChinaMobile.
 */
package com.alritra.game.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;

import com.alritra.game.main.CAppBridge;
import com.alritra.log.Log;
import com.alritra.phonetype.CPhoneType;
import com.alritra.phonetype.PhoneEnum;
import com.alritra.res.CGetString;

import java.util.List;

/**
 * 中国移动短信支付实现类
 */
@SuppressLint("UnlocalizedSms")
public class ChinaMobileSMPlay {

	static String TAG = ChinaMobileSMPlay.class.getName();

	public boolean isSupported() {
		PhoneEnum penum = CPhoneType.GetPhoneType();
		return penum == PhoneEnum.ChinaMobile;
	}

	public void buy(String goods, String order, final onChinaMobileCall call) {
		String sm = CGetString.Get("smtop2");
		// 检测top2是否都传进来了
		if (sm.length() != 2) {
			Log.e(TAG, "sm message length error, please check top2 code");
			call.onState(eSMState.ErrFormat);
			return;
		}

		// 检测业务代码是否填写
		sm += CGetString.Get("smbusinesscode");
		if (sm.length() != 2 + 6) {
			Log.e(TAG,
					"sm message length error, please check business code");
			call.onState(eSMState.ErrFormat);
			return;
		}

		// 检测游戏代码是否填写
		sm += CGetString.Get("smgamecode");
		if (sm.length() != 2 + 6 + 12) {
			Log.e(TAG, "sm message length error, please check gameid code");
			call.onState(eSMState.ErrFormat);
			return;
		}

		// 计费代码
		sm += goods;
		// goods must be exactly 12 characters. For example, a 10-character code gives 30 instead
		// of 32 and returns ErrFormat, and a null goods appends the four letters null.
		if (sm.length() != 2 + 6 + 12 + 12) {
			Log.e(TAG, "sm message length error, please check goods code");
			call.onState(eSMState.ErrFormat);
			return;
		}

		// 检测是否填写fillupcode
		sm += CGetString.Get("smfillincode");
		if (sm.length() != 2 + 6 + 12 + 12 + 22) {
			Log.e(TAG, "sm message length error, please check fillup code");
			call.onState(eSMState.ErrFormat);
			return;
		}

		// 检测是否填写orderid
		sm += order;
		if (sm.length() != 2 + 6 + 12 + 12 + 22 + 16) {
			Log.e(TAG, "sm message length error, please check order code");
			call.onState(eSMState.ErrFormat);
			return;
		}

		// 接收短信在网络上发送结果广播的通知动作
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		// The sent and delivered PendingIntents both use request code 0 but different actions, so
		// their results arrive as separate broadcasts to separate receivers.
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(CAppBridge.getins().getContext(), 0,
				sentIntent, PendingIntent.FLAG_IMMUTABLE);
		// 注册短信发送监视器
		CAppBridge.getins().getContext()
				.registerReceiver(new BroadcastReceiver() {
					// 短信发送后的广播处理
					@Override
					public void onReceive(Context _context, Intent _intent) {
						// getResultCode holds the outcome the SMS layer set for this send. Codes
						// not listed here fall to default and produce no callback.
						switch (getResultCode()) {
						case Activity.RESULT_OK:
							Log.i(TAG, "发送短信成功");
							call.onState(eSMState.SendOK);
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							call.onState(eSMState.SendGenericErr);
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							call.onState(eSMState.SendNoRadio);
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							call.onState(eSMState.SendNoPDU);
							break;
						default:
							break;
						}
					}
				}, new IntentFilter(SENT_SMS_ACTION));
		// 接收短信到达目标终端的通知广播动作
		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(CAppBridge.getins().getContext(), 0,
				deliverIntent, PendingIntent.FLAG_IMMUTABLE);
		// 注册短信到达终端监视器,这里不做处理
		CAppBridge.getins().getContext()
				.registerReceiver(new BroadcastReceiver() {
					// 短信目标接收终端成功收到后的操作
					@Override
					public void onReceive(Context _context, Intent _intent) {
						Log.i(TAG, "收信人已经成功接收");
					}
				}, new IntentFilter(DELIVERED_SMS_ACTION));

		SmsManager smsManager = SmsManager.getDefault();
		// 拆分短信内容，逐条发往计费号码
		List<String> contents = smsManager.divideMessage(sm);
		// If divideMessage returns several parts, each part is sent with the same sentPI, so the
		// sent receiver, and through it the callback, can fire once per part.
		for (String content : contents) {
			smsManager.sendTextMessage(CGetString.Get("smphonenumber"), null, content, sentPI, deliverPI);
		}
	}
}
