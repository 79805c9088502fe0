package com.lc.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LingChuangPay {

	private static PayResult _payResult;
	private static String _subject;
	static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private static ReceiverSMS m_rsmsSend;

	static class ReceiverSMS extends BroadcastReceiver {

		/**
		 * Reports the result of the sent payment SMS to the PayResult callback
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			switch (this.getResultCode()) {
			case Activity.RESULT_OK:
				System.out.println("发送短信成功-----------");
				PayTools.dismissProgressDialog();
				_payResult.paySucdess();
				break;

			default:
				System.out.println("---------发送失败");
				PayTools.dismissProgressDialog();
				Toast.makeText(context, "计费" + _subject + "失败，请重试！",
						Toast.LENGTH_SHORT).show();
				_payResult.payFailed();
				break;
			}
		}

	}

	/**
	 * 使用沃+Web SDK发送短信
	 * 
	 * @param appKey
	 *            应用编号
	 * @param appName
	 *            应用名称
	 * @param subject
	 *            商品描述
	 * @param totalFee
	 *            金额
	 * @param payResult
	 *            支付结果回调
	 * @param context
	 * @param channelid
	 *            作为callbackData传入
	 * @param outTradeNo
	 *            订单号
	 */
	public static void woPay(final String appKey, final String appName,
			final String subject, final Number totalFee,
			final PayResult payResult, final Context context, String channelid,
			String outTradeNo) {

		_payResult = payResult;
		m_rsmsSend = new ReceiverSMS();

		/**
		 * Register a BroadcastReceiver filtered on "SENT_SMS_ACTION" to
		 * listen for the result of the sent SMS
		 */
		_subject = subject;
		IntentFilter sendFilter = new IntentFilter(SENT_SMS_ACTION);
		// from Android 13 on a receiver says whether other apps may reach it; the result comes through the app's own PendingIntent
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(m_rsmsSend, sendFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(m_rsmsSend, sendFilter);

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					PayTools.showProgressDialog(context);
					HttpClient httpclient = new DefaultHttpClient();

					// the order server's address is a setting (system property lc.wopay.host), by default the fixed one
					String url = "http://" + System.getProperty("lc.wopay.host", "203.0.113.10") + ":8080/SM/UnicomWOCallbackServlet.servlet?method=pay";
					HttpPost httppost = new HttpPost(url);

					// 设置HTTP头信息
					httppost.addHeader(
							"Authorization",
							"platformID=\"YOUR_PLATFORM_ID\",password=\"YOUR_PASSWORD\"");
					httppost.addHeader("Accept",
							"application/json;charset=UTF-8");
					httppost.addHeader("Content-Type", "application/json");
					// 创建需要传入的json数据
					final String callbackUrl = "http://203.0.113.10:8080/hj_pay/UnicomWOCallbackServlet";

					final String timeStamp = PayTools.getTimeStmp();

					String signature = PayTools.getSignature(appKey, appName,
							channelid, callbackUrl, outTradeNo, subject,
							timeStamp, totalFee);
					System.out.println("signature : " + signature);

					// 根据内容生成请求的实体
					String sendStr = "{\"appName\":\"" + appName
							+ "\",\"callbackData\":\"" + channelid
							+ "\",\"callbackUrl\":\"" + callbackUrl
							+ "\",\"totalFee\":" + String.valueOf(totalFee)
							+ ",\"timeStamp\":\"" + timeStamp
							+ "\",\"subject\":\"" + subject
							+ "\",\"signType\":\"HMAC-SHA1\",\"outTradeNo\":\""
							+ outTradeNo + "\",\"signature\":\"" + signature
							+ "\",\"appKey\":\"" + appKey + "\"}";
					System.out.println(sendStr);
					StringEntity entity = new StringEntity(sendStr, "UTF-8");
					httppost.setEntity(entity);
					HttpResponse response = httpclient.execute(httppost);
					System.out.println(response + "---------------response");

					// 状态码未做检查
					response.getStatusLine().getStatusCode();

					String strResult = EntityUtils.toString(response
							.getEntity());
					System.out.println(strResult + "-------接到的response内容");
					// 把返回的json数据转成json对象
					JSONObject jsonObject = new JSONObject(strResult);
					// 获取json对象的属性值
					System.out
							.println("The Http Post resultCode : "
									+ jsonObject.get("resultCode")
									+ ",WO+能力共享平台生成的唯一支付交易ID： "
									+ jsonObject.get("transactionId") + ",sms:"
									+ jsonObject.get("sms") + ",accessNo:"
									+ jsonObject.get("accessNo")

					);

					if (jsonObject.get("resultCode").equals("0")) {
						// Send sms
						SmsManager smsManager = SmsManager.getDefault();
						List<String> divideContents = smsManager
								.divideMessage(jsonObject.get("sms").toString());
						Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
						Intent sentIntent = new Intent(SENT_SMS_ACTION);
						PendingIntent sentPI = PendingIntent.getBroadcast(
								context, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);
						PendingIntent deliverPI = PendingIntent.getBroadcast(
								context, 0, deliverIntent, PendingIntent.FLAG_IMMUTABLE);
						for (String text : divideContents) {
							System.out.println("---------------正在发送");
							smsManager.sendTextMessage(jsonObject.get(
									"accessNo").toString(), null, text, sentPI,
									deliverPI);
						}
					} else {
						PayTools.dismissProgressDialog();
						payResult.payFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// no answer from the server: the caller is told the pay failed
					PayTools.dismissProgressDialog();
					payResult.payFailed();
				}
			}
		}).start();
	}

	
}
