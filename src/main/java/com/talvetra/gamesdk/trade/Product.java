/*
 * Holds a product's identity fields and one price per payment channel, addressed by the Type*
 * codes. Every price starts at -1, which the channel classes read as unavailable. Only channels
 * given a fee through setFee are offered.
 */
package com.talvetra.gamesdk.trade;

//商品信息
class Product {
    public String productName =  ""; //商品名称
    public String productDesc = ""; //商品描述
    public String productId = "";  // 商品ID
    public String extendNumber =  "";
    public String app_id = ""; //商品对应的appid
    public String morePayUrl = "";
    public String moreInfo = null;
    public int default_channel = 0;

    /**
     * These codes are the switch labels for getCurrentFee and setFee. Each channel class passes
     * its own code to read its price.
     */
    public static  final int TypeAliPay = 1; //支付宝支付
    public static final int TypeMomoPay = 2; //陌陌账号支付
    public static final int TypeMMPay  = 4;
    public static final int TypeUnipay = 8; //银联支付
    public static final int TypeCtePay = 22; //天翼支付
    public static final int TypeGameBasePay = 100;
    public static final int TypeIgamePay = 50;  //爱游戏支付
    public static final int TypeUniBroadbandPay = 296;

    /**
     * A value of -1 means no price has been set for that channel.
     */
    private double aliFee = -1; // 支付宝支付
    private double momoFee = -1; // momo支付
    private double mmFee = -1;
    private double unipayFee = -1; // 银联支付
    private double cteFee = -1; //天翼支付
    private double mbaseFee = -1; //mbase支付方式
    private double igameFee = -1 ; //爱游戏支付
    private double unibraodFee = -1;

    public Product(String productId) {
        this.productId = productId;
    }

    /**
     * An unknown code returns -1. For example, after setFee(6.0, TypeAliPay), getCurrentFee(1)
     * gives 6.0 while getCurrentFee(3) gives -1.
     */
    public double getCurrentFee(int channel) {
        double fee = -1;
        switch (channel) {
            case TypeAliPay:
                fee = aliFee;
                break;
            case TypeMomoPay:
                fee = momoFee;
                break;
            case TypeMMPay:
                fee = mmFee;
                break;
            case TypeUnipay:
                fee = unipayFee;
                break;
            case TypeCtePay:
                fee = cteFee;
                break;
            case TypeGameBasePay:
                fee = mbaseFee;
                break;
            case TypeIgamePay:
                fee = igameFee;
                break;
            case TypeUniBroadbandPay:
                fee = unibraodFee;
                break;
            default:
                break;
        }
        return fee;
    }

    /**
     * A code not listed here is silently ignored, so the fee is dropped rather than stored.
     */
    public void setFee(double fee, int channel) {
        switch (channel) {
            case TypeAliPay:
                this.aliFee = fee;
                break;
            case TypeMomoPay:
                this.momoFee = fee;
                break;
            case TypeMMPay:
                this.mmFee = fee;
                break;
            case TypeUnipay:
                this.unipayFee = fee;
                break;
            case TypeCtePay:
                this.cteFee = fee;
                break;
            case TypeGameBasePay:
                this.mbaseFee = fee;
                break;
            case TypeIgamePay:
                this.igameFee = fee;
                break;
            case TypeUniBroadbandPay:
                this.unibraodFee = fee;
                break;
            default:
                break;
        }
    }
}
