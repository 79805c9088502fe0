/*
 * Works with the GameInterface billing SDK. init registers a login callback that, on success,
 * stores a gamejd-prefixed user id in userID. login later passes that id to AlriTra.snsLogin, so
 * it does nothing until the callback has succeeded. thirdSDKPay reads msgOrderCode and
 * orderPlatformId from the server response and starts billing. The billing result is shown only as
 * a toast. exitGame asks through GameInterface and finishes the activity when the user confirms.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class YDJD {

	private static Activity _act = null;
	private static String _secretKey = null;
	/**
	 * Each thirdSDKPay call overwrites this with the latest order id.
	 */
	private static String orderId = null;
	private static AlriTra.LoginListener _listener = null;
	private static String userID = null;

	public YDJD() {
	}

	public static boolean isRealSDK() {
        return true;
}
	public static void init(Activity act, AlriTra.LoginListener listener) {
		_act = act;
		_listener = listener;

		GameInterface.initializeApp(_act);
		GameInterface.setLoginListener(_act, new GameInterface.ILoginCallback() {

			public void onResult(int resultCode, String userId,
					Object arg) {
				Log.d("Tag", " Login.Result=" + userId);
				//用户登录成功，将userId作为SNSID
				if (resultCode == 2||resultCode == 1) {
					Toast.makeText(_act, "用户登录成功", Toast.LENGTH_SHORT).show();
					Log.d("Tag", "用户登录成功 userid : " + userId);
					// Example: the user id 8812 is stored as gamejd:8812. A failed result keeps
					// any earlier value.
					userID = "gamejd:" + userId;
				}
				//用户登录失败
				if (resultCode == 22||resultCode == 11) {
					Log.d("Tag", "用户登录失败");
					Toast.makeText(_act, "用户登录失败", Toast.LENGTH_SHORT).show();
				}
				//没有用户登录
				if (resultCode == 0) {
					Log.d("Tag", "没有登录");
					Toast.makeText(_act, "没有登录", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}	
	
	//判断是否播放音乐
	public static boolean isMusicEnabled()
	{
		return GameInterface.isMusicEnabled;
	}
	//展示更多游戏
	public static void getMoreGames(Context cnt)
	{
		GameInterface.viewMoreGames(cnt);
	}
	
	//登录
	public static void login() {
		//调用登录成功后的snsLogin， 将userId作为SNSID
		if(userID!=null)
			AlriTra.snsLogin(userID, _listener);
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			Http.logd("AlriTraResponse", "ydjd response is = " + tyr.toString());
			String result = tyr.getResult();
			// Missing keys throw JSONException, which shows a toast and starts no billing. charge
			// is not read here.
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			String payCode = payData.getString("msgOrderCode");
			orderId = jo.getString("orderPlatformId");
			YDJD.pay(payCode, orderId);

		} catch (JSONException e) {
			ThirdSDKConfig.toastShow(_act);
			Http.logd("AlriTraResponse", "ydjd json exception");
		}

	}

	// 支付
	private static void pay(final String index, String orderId) {
				GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
					@Override
					public void onResult(int resultCode, String billingIndex,
							Object obj) {
						String _result;

						switch (resultCode) {
						case 1:
							// billingIndex 为购买道具的代码
							// 用户购买道具成功
							_result = "购买道具：[" + billingIndex + "] 成功！";
							break;
						case 2:
							//用户购买道具失败
							_result = "购买道具：[" + billingIndex + "] 失败！";
							break;
						default:
							//用户取消购买道具
							_result = "购买道具：[" + billingIndex + "] 取消！";
							break;
						}

						// The toast is the only way the outcome is reported; nothing is passed
						// back to AlriTra.
						Toast.makeText(_act, _result, Toast.LENGTH_SHORT).show();
					}

				};
				// index is the payCode taken from msgOrderCode, and orderId is the platform order
				// id. Both boolean flags are passed as true.
				GameInterface.doBilling(_act, true, true, index, orderId,
						payCallback);
	}

	public static void exitGame() {
		GameInterface.exit(_act, new GameInterface.GameExitCallback() {
			@Override
			// 用户确定退出游戏
			public void onConfirmExit() {
				// Confirming the exit finishes the activity stored by init.
				_act.finish();
			}

			@Override
			// 用户取消退出游戏，则不需要做任何处理
			public void onCancelExit() {

			}
		});
	}
}
