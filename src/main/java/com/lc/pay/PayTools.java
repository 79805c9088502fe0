package com.lc.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import it.sauronsoftware.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PayTools {

	private static ProgressDialog mProgressDialog;
	private static final String HMAC_SHA1 = "HmacSHA1";

	// 生成时间戳
	public static String getTimeStmp() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddkkmmss");
		Timestamp ts = new Timestamp(new Date().getTime());
		return sdf.format(ts);
	}

	// 生成随机字符串
	public static final String randomString() {

		char[] numbersAndLetters = null;
		Random randGen = null;
		final int length = 10;
		if (randGen == null) {
			randGen = new Random();
			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
					+ "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = numbersAndLetters[randGen.nextInt(71)];
		}
		return new String(randBuffer);
	}

	/**
	 * 显示一个加载对话框，对话框显示后（或显示失败时）才返回
	 */
	protected static void showProgressDialog(final Context context) {
		final CountDownLatch shown = new CountDownLatch(1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				try {
					// 没有显示中的对话框时在本线程新建：对话框只能由创建它的线程显示和撤销
					if (mProgressDialog == null || !mProgressDialog.isShowing()) {
						mProgressDialog = new ProgressDialog(context);
						mProgressDialog.setCancelable(false);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setMessage("请稍候.....");
						mProgressDialog.show();
					}
				} finally {
					shown.countDown();
				}
				Looper.loop();
			}
		}).start();
		try {
			shown.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 撤销加载对话框
	 */
	protected static void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 获取签名
	 * 
	 * @param appKey
	 * @param appName
	 * @param callbackData
	 * @param callbackUrl
	 * @param outTradeNo
	 * @param subject
	 * @param timeStamp
	 * @param totalFee
	 * @return String
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws IllegalStateException
	 */
	protected static String getSignature(String appKey, String appName,
			String callbackData, String callbackUrl, String outTradeNo,
			String subject, String timeStamp, Number totalFee)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, IllegalStateException {

		// 拼接的请求字符串
		String sourceStr = "appKey=" + appKey + "&appName=" + appName
				+ "&callbackData=" + callbackData + "&callbackUrl="
				+ callbackUrl + "&outTradeNo=" + outTradeNo + "&subject="
				+ subject + "&timeStamp=" + timeStamp + "&totalFee="
				+ totalFee;
		// 沃+能力共享平台生成的用户名，platformID和密码password
		String secretKey = "YOUR_PLATFORM_ID"
				+ "&" + "YOUR_PASSWORD";
		// 获取Mac码
		return getSignature(sourceStr, secretKey);
	}

	// 获取Mac码
	private static String getSignature(String sourceStr, String secretKey)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, IllegalStateException {

		// 返回的htmac转成字节数组
		byte[] rawHmac = getByte(sourceStr, secretKey);
		// 返回base64编码的mac码
		byte[] encoded = Base64.encode(rawHmac);
		return new String(encoded, "UTF-8");
	}

	// HmacSHA1签名
	private static byte[] getByte(String source, String secretKey)
			throws NoSuchAlgorithmException, InvalidKeyException,
			IllegalStateException, UnsupportedEncodingException {

		// 创建用于签名的密钥对象
		SecretKeySpec secret = new SecretKeySpec(secretKey.getBytes(),
				HMAC_SHA1);

		// 实例化获取一个Mac的对象
		Mac mac = Mac.getInstance(HMAC_SHA1);


		// 初始化并执行计算
		mac.init(secret);

		return mac.doFinal(source.getBytes("UTF-8"));
	}

}
