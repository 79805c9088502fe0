package com.alritra.gamesdk.model;

/** 3.0 支付下单应答 */
public class PayResponseInfo {
	public PayResult result;
	public ResultError error;

	public static class PayResult {
		/** 支付宝订单串 */
		public String payData;
		/** 订单状态 0/10/20/30 处理中，11/12 出错，40/41 成功，42 失败 */
		public String status;
	}
}
