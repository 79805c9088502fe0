package com.alritra.gamesdk.model;

/** 购买钻石的下单应答 */
public class DiamondInfo2Buy {
	public BuyResult result;

	public static class BuyResult {
		public String chargeType;
		public String diamondPrice;
		public String diamondId;
		public String diamondName;
		public String platformOrderId;
		public ChargeData chargeData;
	}

	public static class ChargeData {
		public String msgOrderCode;
		public String orderPhone;
		public String orderVerifyPhone;
		public String orderChannel;
	}
}
