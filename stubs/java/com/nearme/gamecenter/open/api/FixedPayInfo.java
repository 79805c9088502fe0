package com.nearme.gamecenter.open.api;

/**
 * Stand-in for FixedPayInfo of the OPPO (NearMe) game centre open API: a fixed-price Kebi (可币)
 * order, amount in fen.
 */
public class FixedPayInfo {

	final String serial;
	final String attach;
	final int amount;
	String productName;
	String productDesc;
	String callbackUrl;
	int goodsCount;
	String order;

	public FixedPayInfo(String serial, String attach, int amount) {
		this.serial = serial;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return serial + " " + order + " " + goodsCount + "x" + productName + " (" + productDesc + ") "
				+ amount + " " + attach + " -> " + callbackUrl;
	}
}
