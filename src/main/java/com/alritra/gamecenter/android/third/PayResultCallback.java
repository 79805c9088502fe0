package com.alritra.gamecenter.android.third;

import android.util.Log;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.tools.PayRequest;
import com.alritra.gamesdk.util.SDKToast;

class PayResultCallback implements IPayResultCallback {

	@Override
	public void onPayResult(int resultCode, String signvalue, String resultInfo) {

		switch (resultCode) {
		case 1001:
			Log.e("xx", "signValue = "+signvalue);
			if(signvalue ==null){
				Log.e("xx", "signValue is null ");
				SDKToast.Toast("没有签名值");
			}
			//调用islegalsign方法判断支付结果的签名是否合法
			boolean islegalsign = PayRequest.isLegalSign( signvalue, resultInfo, Lenovo.appkey);
			if( islegalsign ){
				Log.e("payexample", "islegalsign: true");
				//支付成功 表示支付成功并且支付结果是合法的。
				SDKToast.Toast("支付成功");
			}else{
				SDKToast.Toast("支付成功，但是验证签名失败");
			}
			break;

		case 1003:
			SDKToast.Toast("取消支付");
			Log.e("fang", "return cancel");
			break;

		default:
			SDKToast.Toast("支付失败");
			Log.e("fang", "return Error");
			break;
		}
	}

}
