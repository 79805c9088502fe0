package com.alritra.gamesdk.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.Diamond;
import com.alritra.gamesdk.model.DiamondConsumeResult;
import com.alritra.gamesdk.model.DiamondInfo;
import com.alritra.gamesdk.model.DiamondInfo2Buy;
import com.alritra.gamesdk.model.DiamondList;
import com.alritra.gamesdk.model.OrderQueryResult;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*钻石扩展*/
public class AlriTraDiamond {
	
	/*直接购买钻石*/   
	public static void buyCoinDirect(final String prodId, final String prodName, final String prodCount,final String prodPrice, final AlriTra.PurchaseListener callback) {
		
		Bundle parameters = new Bundle();
		
		parameters.putString("userId", AlriTra.getUid()+"");
		parameters.putString("appId", AlriTra.getAppId() + "");
		parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("clientId",AlriTra.getClientId());
		parameters.putString("appInfo",AlriTra.appInfo);
		parameters.putString("prodId",prodId);
		parameters.putString("prodName",prodName);
		parameters.putString("prodCount",prodCount);
		parameters.putString("prodPrice",prodPrice);
		parameters.putString("prodOrderId","");
		parameters.putString("mustcharge","1");
		
		Util.sendMsg(
				AlriTraServer.DIAMOND_CONSUME_URL, parameters, true,
				new Util.RequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						callback.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onIOException(IOException e) {
						callback.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
						
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						callback.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onComplete(String server, String response) {
						Http.logd(response);
						try {
							JSONObject json = new JSONObject(response);
							String cmd = json.optString("cmd");
							Gson gson = new Gson();
							if ("consume".equals(cmd)) {
								
								DiamondConsumeResult info = gson.fromJson(response, DiamondConsumeResult.class);
								
								if(info.error != null){
									callback.onComplete(-2, response);
								}else if(info.result != null){
									callback.onComplete(0, response);
								}else{
									callback.onComplete(-2, response);
								}
								
							} else if ("charge".equals(cmd)) {
								// 购买钻石（拉取购买钻石参数）
								
								DiamondInfo2Buy info = gson.fromJson(response, DiamondInfo2Buy.class);
								judgePayType(info);
								
							} else {
								
								callback.onComplete(-2, response);
							}
						
						}catch (Exception e) {
							e.printStackTrace();
							callback.onComplete(-2, response);
						}
					}
				}, null );  
	}

	/*消耗钻石*/
	public static void consumeDiamond(final String prodId, final String prodName, final String prodCount,final String prodPrice, final AlriTra.PurchaseListener callback) {
		
		Bundle parameters = new Bundle();
		
		parameters.putString("userId", AlriTra.getUid()+"");
		parameters.putString("appId", AlriTra.getAppId() + "");
		parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("clientId",AlriTra.getClientId());
		parameters.putString("appInfo",AlriTra.appInfo);
		parameters.putString("prodId",prodId);
		parameters.putString("prodName",prodName);
		parameters.putString("prodCount",prodCount);
		parameters.putString("prodPrice",prodPrice);
		parameters.putString("prodOrderId","");
		
		Util.sendMsg(
				AlriTraServer.DIAMOND_CONSUME_URL, parameters, true,
				new Util.RequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						callback.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onIOException(IOException e) {
						callback.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
						
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						callback.onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onComplete(String server, String response) {
						Http.logd(response);
						try {
							JSONObject json = new JSONObject(response);
							String cmd = json.optString("cmd");
							Gson gson = new Gson();
							if ("consume".equals(cmd)) {
								
								DiamondConsumeResult info = gson.fromJson(response, DiamondConsumeResult.class);
								
								if(info.error != null){
									callback.onComplete(-2, response);
								}else if(info.result != null){
									callback.onComplete(0, response);
								}else{
									callback.onComplete(-2, response);
								}
								
							} else if ("charge".equals(cmd)) {
								// 购买钻石（拉取购买钻石参数）
								
								DiamondInfo2Buy info = gson.fromJson(response, DiamondInfo2Buy.class);
								judgePayType(info);
							} else {
								
								callback.onComplete(-2, response);
							}
						
						}catch (Exception e) {
							e.printStackTrace();
							callback.onComplete(-2, response);
						}
					}
				}, null );
	}
	
	private static void judgePayType(DiamondInfo2Buy info) throws Exception {
		boolean isLinkYun = false;
		String payType = info.result.chargeType;
		if("linkyun".equals(payType) || "linkyununion".equals(payType)){
			isLinkYun = true;
		}
		if(payType != null && isLinkYun){
			
			JSONObject jsonObj = new JSONObject();
			JSONObject obj = new JSONObject();
			JSONObject sub = new JSONObject();
			obj.put("charge", info.result.diamondPrice);
			sub.put("msgOrderCode", info.result.chargeData.msgOrderCode);
			sub.put("orderPhone", info.result.chargeData.orderPhone);
			sub.put("orderVerifyPhone", info.result.chargeData.orderVerifyPhone);
			sub.put("orderChannel", info.result.chargeData.orderChannel);
			obj.put("orderPlatformId", info.result.platformOrderId);
			obj.put("goodsName", info.result.diamondName);
			obj.put("payData", sub);
			obj.put("code", 0);
			jsonObj.put("result", obj);
			
			AlriTraResponse tyr = new AlriTraResponse(jsonObj.toString());
			// linkyun 支付
			ThirdSDKConfig.thirdPayLinkYunSDK.pay(tyr);
			
		}else {
			AlriTra.payByType(info.result.diamondId , info.result.diamondName ,
					info.result.platformOrderId, info.result.chargeType , info.result.diamondPrice);
		}
		
		
	}

	/* 购买钻石 */
	public static void buyDiamond(String diamonId, String diamondCount, String diamondName, String diamondPrice,
			final AlriTra.PurchaseListener buyListener) {

		Bundle parameters = new Bundle();
		parameters.putString("userId", AlriTra.getUid() + "");
		parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("appId", AlriTra.getAppId() + "");
		parameters.putString("clientId", AlriTra.getClientId());
		parameters.putString("diamondId", diamonId);
		parameters.putString("diamondCount", diamondCount);
		parameters.putString("diamondName", diamondName);
		parameters.putString("diamondPrice", diamondPrice);
		parameters.putString("appInfo", AlriTra.appInfo);

		Util.sendMsg(AlriTraServer.BUY_DIAMOND_URL, parameters, true, new Util.RequestListener() {
					
					@Override
					public void onIOException(IOException e) {
						AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

					@Override
					public void onComplete(String server, String response) {
						Http.logd(response);
						try {
							DiamondInfo2Buy info = new Gson().fromJson(response, DiamondInfo2Buy.class);
							if(info == null || info.result == null){
								AlriTra.getPurchaseListener().onComplete(-2, response);
							}else{
								judgePayType(info);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("AlriTraError",e.toString());
							AlriTra.getPurchaseListener().onComplete(-2, response);
							return;
						}
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						AlriTra.getPurchaseListener().onComplete(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					}

				}, null);

	}

	/*查询钻石购买状态*/
	public static void queryOrderStatus(final String orderId) {
		
		final String purchaseUrl = AlriTraServer.DIAMOND_ORDER_STATUS;

		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (requestNum++ <= NUM) {
					queryParame = new Bundle();
					queryParame.putString("platformOrderId", orderId);
					queryParame.putString("userId", AlriTra.getUid() + "");
					queryParame.putString("authorCode", AlriTra.getAuthCode());
					queryParame.putString("appId", AlriTra.getAppId() + "");
					queryParame.putString("clientId", AlriTra.getClientId());
					
					Util.sendMsg(purchaseUrl, queryParame, true, requestListener, null);

				} else {
					AlriTra.getPurchaseListener().onComplete(-2, "请求超时");
					dismissProgressDialog();
					// 停掉定时器
					if (timer != null) {
						timer.cancel();
						timer = null;
						requestNum = 0;
					}
				}
			}
		}, 2000, 2000);
		showProgressDialog();
	}
	
	private static Bundle queryParame;
	private static Timer timer;
	public static AlertDialog dialog;
	static int requestNum = 0;
	static int NUM = 20;
	private static ProgressDialog progress;

	private static Util.RequestListener requestListener = new Util.RequestListener() {
		@Override
		public void onIOException(IOException e) {
		}
		
		@Override
		public void onFileNotFoundException(FileNotFoundException e) {
		}
		
		@Override
		public void onMalformedURLException(MalformedURLException e) {
		}

		@Override
		public void onComplete(String server, String response) {
			Http.logd(response);

			try {
				OrderQueryResult orderInfo = new Gson().fromJson(response, OrderQueryResult.class);
				int resultCode = Integer.parseInt(orderInfo.result.status);
				Http.logd("requestNum is = " + requestNum);

				switch (resultCode) {
				case 0:
				case 10:
				case 20:
				case 30:
					if (requestNum >= NUM) {
						queryResult(-2, response, orderInfo.result.info);
						requestNum = 0;
					}
					break;
				case 40:
				case 41:
					queryResult(0, response, orderInfo.result.info);
					break;
				case 42:
					queryResult(-2, response, orderInfo.result.info);
					break;
				case 11:
				case 12:
					timer.cancel();
					requestNum = 0;
					dismissProgressDialog();
					AlriTra.getPurchaseListener().onComplete(-2, response);
					AlertDialog.Builder builder = new AlertDialog.Builder(AlriTra.getCurrentAct());
					builder.setMessage(orderInfo.error.info).setPositiveButton(android.R.string.ok, null).show();
					break;
				default:
					queryResult(-2, response, orderInfo.result.info);
					break;
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private static ProgressDialog progressDialog;
	
	private static void showProgressDialog() {
		progressDialog = new ProgressDialog(AlriTra.stackList.get(0));
		progressDialog.setMessage("努力通讯中，请稍等片刻！");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	private static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/*支付结果回调*/
	public static void queryResult(int code, String response, String msg) {
		if(timer != null){
			timer.cancel();
		}
		requestNum = 0;
		AlriTra.getPurchaseListener().onComplete(code, response);
		dismissProgressDialog();
		if(AlriTra.isShowDialog){
			showPayResultDialog(msg);
		}else{
			closeIntent();
		}
	}
	
	public static void showPayResultDialog(String result) {
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AlriTra.getCurrentAct());
			dialog = builder.setMessage(result)
							.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,int which) {
										closeIntent();
									}
								   }
								  ).show();
		}

	}
	
	/*获取钻石列表*/
	public static void getDiamondList(final AlriTra.DiamondCallback listener){
		
		Bundle parameters = new Bundle();
		parameters.putString("userId", AlriTra.getUid() + "");
		parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
		parameters.putString("clientId", AlriTra.getClientId());
		Util.sendMsg(AlriTraServer.PAY_DIAMOND_LIST, parameters, true, new Util.RequestListener() {
			
			@Override
			public void onIOException(IOException e) {
				listener.onComplete(null);
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				listener.onComplete(null);
			}
			
			@Override
			public void onComplete(String server, String response) {
				boolean hasGot = false;
				ArrayList<Diamond> list = new ArrayList<Diamond>();
				try {
					DiamondList info = new Gson().fromJson(response, DiamondList.class);
					DiamondInfo diamond = info.result.info;
					for(Diamond dia : diamond.diamond_list){
						Diamond da = new Diamond();
						da.diamondName = dia.diamondName;
						da.choiceId = dia.choiceId;
						da.choiceName = dia.choiceName;
						da.price = dia.price;
						da.diamondId = dia.diamondId;
						if(!hasGot && da.diamondId.equals(diamond.default_select_diamond_id)){
							da.isChoose = 1;
							hasGot = true;
						}else{
							da.isChoose = 0;
						}
						list.add(da);
					}
				} catch (Exception e) {
					listener.onComplete(null);
					return;
				}
				listener.onComplete(list);
			}
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				listener.onComplete(null);
			}
		}, null);
		
	}
	
	private static void closeIntent() {
		Intent intent = new Intent();
		intent.setAction("com.alritra.game.close");
		AlriTra.getCurrentAct().sendBroadcast(intent);
	}
	
}
