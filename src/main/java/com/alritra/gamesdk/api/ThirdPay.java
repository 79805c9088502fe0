/*
 * Builds a purchase request from session data held in AlriTra, sends it to the straight-purchase
 * endpoint, and passes the server's reply to one payment SDK chosen by the returned payType.
 * Control runs pay, then _thirdPay, which sends the request through Util.sendMsg, then diffPay in
 * the response callback, where the result is parsed and routed. showSmallScreen and showPaySelecte
 * let the user choose an SDK from ThirdSDKConfig.paySDKArray on the UI thread. A click stores that
 * choice in the static ThirdSDKConfig.thirdPaySDK and then calls pay with its name. getIns creates
 * the instance on its first call and returns that same instance afterwards.
 */
package com.alritra.gamesdk.api;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.WoStore;
import com.alritra.gamecenter.android.thirdSDK.MDOSDK;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamecenter.android.thirdSDK.ZhuoWangSDK;
import com.alritra.gamesdk.util.AppIdRelation;
import com.alritra.gamesdk.util.CMacAddr;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.AlertPopupWindow;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方支付相关
 */
public class ThirdPay {
	/**
	 * Holds the instance returned by getIns; it stays null until the first call.
	 */
	private static ThirdPay thirdPay = null;
	private static String TAG = ThirdPay.class.getSimpleName();
	/**
	 * Holds the chooser dialog from showSmallScreen so that a button click can dismiss it; it is
	 * set back to null after dismissal.
	 */
	public AlertDialog payDialog;

	/**
	 * 组装wostore支付所需的appinfo信息，没有时返回一个按时间生成的订单串
	 * 
	 * @return
	 */
	private String getWoStorePayInfo() {
		// Fills the device and user fields of the shared static WoStore.appInfo in place, so any
		// later reader sees them too, and then serialises the object with Gson.
		String appInfo = "";
		if (WoStore.appInfo != null) {
			WoStore.appInfo.ip = Util.getLocalIPAddress();
			WoStore.appInfo.appversion = Util.getPackageVersionCode() + "";
			WoStore.appInfo.mac = CMacAddr.getins().GetMac();
			WoStore.appInfo.imei = Http.getLocalDeviceId(AlriTra.getAct());
			WoStore.appInfo.uid = AlriTra.getUid() + "";
			Log.i("AlriTra", "WoStore.appInfo json is ="
					+ new Gson().toJson(WoStore.appInfo));
			appInfo = new Gson().toJson(WoStore.appInfo);
		} else {
			// Without WoStore info the value is a placeholder and not JSON; for example, a time of
			// 1000 ms gives "my_app_order_1000".
			long time = System.currentTimeMillis();
			appInfo = "my_app_order_" + time;
		}
		return appInfo;
	}

	/**
	 * @param buttonId
	 *            商品id
	 * @param orderId
	 *            订单号
	 * @param price
	 *            人民币价格
	 * @param goodsName
	 *            商品名字
	 * @param payType
	 *            付款方式
	 */
	public void pay(String buttonId, String orderId, String price,
			String goodsName, String payType) {
		Bundle params = new Bundle();

		params.putString("authInfo", AlriTra.authInfo);

		// 没有appInfo时使用wostore的支付信息
		if (TextUtils.isEmpty(AlriTra.appInfo)) {
			params.putString("appInfo", getWoStorePayInfo());
		} else {
			params.putString("appInfo", AlriTra.appInfo);
		}

		params.putString("appId", AlriTra.getAppId() + "");

		params.putString("clientId", AlriTra.getClientId());

		params.putString("deviceId", AlriTra.getDevice());
		params.putString("apiVer", AlriTra.getVersion());

		// The cpuid key is left out of the Bundle entirely when there is no value, rather than
		// being sent empty.
		if (AlriTra.getCpuId() != null && !AlriTra.getCpuId().equals("")) {
			params.putString("cpuid", AlriTra.getCpuId());
		}

		// The value is always the text "false".
		params.putString("dir", false + "");
		params.putString("v", AlriTra.getVersion());
		params.putString("orderId", orderId);
		params.putString("orderPrice", price);
		// orderDesc, orderPicUrl and phonenum are always sent as empty strings.
		params.putString("orderDesc", "");
		params.putString("orderPicUrl", "");
		params.putString("orderName", goodsName);
		params.putString("payChannel", AlriTra.getPayChannel());
		params.putString("payType", payType);
		params.putString("prodId", buttonId);
		params.putString("phonenum", "");
		params.putString("phoneType", AlriTra.getPhoneType());
		// The same parameters are encoded into the query string and are also handed to sendMsg as
		// a Bundle.
		String url = AlriTra.STRAIGHT_PURCHASE_URL + "?"
				+ Http.encodeUrl(params);
		_thirdPay(url, params, goodsName);

	}

	/*
	 * 分sdk支付
	 */
	private void _thirdPay(String url, Bundle params, final String goodsName) {
		// A failed request starts no SDK; the purchase listener is told it failed.
		Util.sendMsg(url, params, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onIOException(IOException e) {
				AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}

			@Override
			public void onComplete(String url, String error) {
				// The argument named error carries the response body, which diffPay parses.
				diffPay(error, goodsName);
			}
		}, null);

	}

	/**
	 * Branches are tried in order and the first match wins. A payType that merely contains the MDO
	 * SDK name is taken first, before any exact-name check. The three linkyun values share one
	 * SDK. Next comes a search of paySDKArray, and thirdPaySDK is used only when that array is
	 * null.
	 */
	private void diffPay(String error, String goodsName) {
		AlriTraResponse tyr = new AlriTraResponse(error);
		String jsonStr = tyr.getResult();
		Http.logd(TAG, "v1/pay/straight接口的返回值 = " + error);
		try {
			JSONObject jo = new JSONObject(jsonStr);
			// A reply without "result" or "payType" throws JSONException, which ends in the catch
			// block's alert.
			JSONObject objResult = jo.getJSONObject("result");
			objResult.put("goodsName", goodsName);
			String payType = objResult.getString("payType");
			boolean isLinkYun = false;
			// 兼容linkyun
			if ("linkyun".equals(payType) || "linkyununion".equals(payType)
					|| "linkyundx".equals(payType)) {
				isLinkYun = true;
			}
			// This is a substring match, so any payType that includes the MDO name is routed here.
			if (payType != null && payType.contains(new MDOSDK().getName())) {
				ThirdSDKConfig.thirdPayMdoSDK.pay(tyr);
			} else if (new ZhuoWangSDK().getName().equals(payType)) {
				ThirdSDKConfig.thirdPayZhuoWangMdo.pay(tyr);
			} else if ("EFTChinaUnion.msg".equals(payType)
					|| "EFTChinaTelecom.msg".equals(payType)) {
				Log.d("ThirdPay", "eft pay");
				ThirdSDKConfig.thirdPayEFTSDK.pay(tyr);
			} else if ("zhangqu".equals(payType)) {
				Log.d("ThirdPay", "zhangqu pay ");
				ThirdSDKConfig.thirdPayZhangQuSDK.pay(tyr);
			} else if (payType != null && isLinkYun) {
				Log.d(TAG, "ThirdPay by LinkYun");
				ThirdSDKConfig.thirdPayLinkYunSDK.pay(tyr);
			} else if (payType != null && ThirdSDKConfig.paySDKArray != null) {	
					// Two 360-prefixed types are renamed before the search; for example,
					// "360.ydmm" becomes "ydmm" and is then compared with each SDK name.
					if(payType.equals("360.liantong.wo")){
						payType = "liantong.wo";
					}
					if(payType.equals("360.ydmm")){
						payType = "ydmm";
					}
					boolean paid = false;
					// The loop does not stop at a match, so every entry whose name equals payType
					// is paid through.
					for (ThirdSDK sdk : ThirdSDKConfig.paySDKArray) {
						if (sdk != null) {
							Log.i("ThirdPay", "thirdMultiPay sdkName is " + sdk.getName());
							if (sdk.getName().equals(payType)) {
								sdk.pay(tyr);
								paid = true;
							}
						}
					}
					// The alert is shown when no array entry carried the requested name.
					if (!paid) {
						Util._alert(AlriTra.getAct(), "第三方支付方式出错！", false);
					}
				
			} else if (payType != null && ThirdSDKConfig.thirdPaySDK != null) {
				Log.d(TAG, "ThirdSDK pay!!!");
				ThirdSDKConfig.thirdPaySDK.pay(tyr);
			} else {
				Log.e("ThirdPay", "_thirdPay 第三方支付方式出错！");
				Util._alert(AlriTra.getAct(), "第三方支付方式出错！", false);
			}
		} catch (JSONException e) {
			// A parse failure gets the same alert as an unknown payment type.
			Log.i("straightPurchase faild", "JSONObject faild");
			Util._alert(AlriTra.getAct(), "第三方支付方式出错！", false);
		}
	}

	/**
	 * 小屏支付切换选择界面，为每个支付sdk展示一个按钮
	 * 
	 * @param b
	 *            支付参数全部放入
	 */
	public void showSmallScreen(final String... b) {
		// b must hold buttonId, orderId, price and goodsName in that order. One button is added
		// per entry of paySDKArray, and its label is looked up in AppIdRelation.thirdPaySDKMap by
		// the SDK's name.
		AlriTra.getAct().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AlriTra.getAct());
				LinearLayout linearLayout = new LinearLayout(AlriTra.getAct());
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				Button bt = null;
				int len = ThirdSDKConfig.paySDKArray.length;
				for (int i = 0; i < len; i++) {
					// The loop index becomes the button's view id, which its click handler uses to
					// find the same array entry again.
					bt = createBt(
							AppIdRelation.thirdPaySDKMap
									.get(ThirdSDKConfig.paySDKArray[i].getName()),
							i, b);
					linearLayout.addView(bt);
				}
				builder.setTitle("请选择支付方式").setView(linearLayout);
				payDialog = builder.show();
			}
		});
	}

	/**
	 * 根据 text 生成 BUTTON
	 */
	private Button createBt(String text, int id, final String... arr) {
		// id is both the view id and the index into paySDKArray used on click.
		Button ib = new Button(AlriTra.getAct());
		ib.setId(id);
		ib.setText(text);
		// A width of 0 with weight 1 makes the buttons split the horizontal row equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		ib.setLayoutParams(lp);
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The selection is stored globally before pay runs, and its name becomes the
				// payType sent to the server.
				ThirdSDKConfig.thirdPaySDK = ThirdSDKConfig.paySDKArray[v
						.getId()];
				pay(arr[0], arr[1], arr[2], arr[3],
						ThirdSDKConfig.thirdPaySDK.getName());
				// The dialog is dismissed after the payment request starts and is then cleared.
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
					payDialog = null;
				}
			}
		});
		return ib;
	}

	/**
	 * 小屏支付选择界面
	 * 
	 * @param b
	 *            buttonId orderId price goodsName
	 */
	public void showPaySelecte(final String... b) {
		// b[3] (goodsName) and b[2] (price) are shown in the popup. The button with view id 1
		// selects paySDKArray[1], and the button with id 2 selects paySDKArray[0].
		AlriTra.getAct().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertPopupWindow view = new AlertPopupWindow(AlriTra.getAct(),
						b[3], b[2]);
				// The popup is 500 by 300 dp and focusable, so it takes key input while shown.
				final PopupWindow window = new PopupWindow(view,
						ViewUtils.dipToPx(AlriTra.getAct(), 500),
						ViewUtils.dipToPx(AlriTra.getAct(), 300), true);
				View btZhagnQu = view.findViewById(1);
				View btSmall = view.findViewById(2);
				btZhagnQu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ThirdSDKConfig.thirdPaySDK = ThirdSDKConfig.paySDKArray[1];
						pay(b[0], b[1], b[2], b[3],
								ThirdSDKConfig.thirdPaySDK.getName());
					}
				});
				btSmall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ThirdSDKConfig.thirdPaySDK = ThirdSDKConfig.paySDKArray[0];
						pay(b[0], b[1], b[2], b[3],
								ThirdSDKConfig.thirdPaySDK.getName());
						// This handler closes the popup after starting payment.
						if (window != null && window.isShowing()) {
							window.dismiss();
						}
					}
				});
				// The background drawable lets the PopupWindow handle touches outside it and the
				// back key on older Android versions.
				window.setBackgroundDrawable(new BitmapDrawable());
				window.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
	}
	
	/**
	 * Creates the instance on the first call and returns the same one on each call after that.
	 */
	public static ThirdPay getIns() {
		if (thirdPay == null) {
			thirdPay = new ThirdPay();
		}
		return thirdPay;
	}
	
	
	
}
