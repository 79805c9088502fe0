package com.lenovo.mpay.ifmgr;

/**
 * Stand-in for IPayResultCallback of the Lenovo mpay SDK: the pay result code (1001 paid, 1003
 * cancelled, others failed), the result's signature and the result text.
 */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signValue, String resultInfo);
}
