package com.alritra.gamesdk.model;

/** 订单状态查询应答 */
public class OrderQueryResult {
	public OrderStatus result;
	public ResultError error;

	public static class OrderStatus {
		public String status;
		public String info;
	}
}
