/*
 * Runs a carrier-billed payment by handing an order to an external PaymentActivity. The
 * constructor copies the product's fee for this payment type into a new order record. getSign
 * passes the product and that record to TradeApi.signUniGame and turns its exceptions into failure
 * reports. pay then packs the record's fields into a Bundle and starts the activity for a result
 * with request code 113. Outcomes reach the caller's Handler as message what 2 (an Intent of trade
 * data) or what 3 (the error text), and isAvailable offers the method only when a fee is set and
 * the SIM operator matches.
 */
package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvetra.gamesdk.api.MDKMomo;
import com.talvetra.gamesdk.exception.MDKException;
import com.linktech.paymentmainactivity_sms.PaymentActivity;

import org.json.JSONException;

class UniBroadbandPay extends BasePayment {
  /**
   * Shared by all methods: the product and order record feed both the bundle and the success
   * Intent, and the context must be an Activity for pay's cast to work.
   */
  Product product = null;
  UniBroadbandPayInfo payInfo = null;
  Context context = null;
  Handler handler = null;
  private Log4Android log = new Log4Android("UniBroadbandPay");

  public UniBroadbandPay(Product product, Handler handler, Context context) {
    this.product = product;
    this.payInfo = new UniBroadbandPayInfo();
    // A fee of -1.0 makes isAvailable return false.
    this.payInfo.fee = product.getCurrentFee(Product.TypeUniBroadbandPay);
    this.context = context;
    this.handler = handler;
  }

  @Override
  public boolean isNeedAsync() {
    return this.mIsPayAsync;
  }

  @Override
  public void getSign() {
    try {
      TradeApi.getInstance().signUniGame(this.product, this.payInfo, this.context);
    } catch (MDKException ex) {
      // Both catch branches go through notifyPayFailed, so a signing error flags the payment as
      // failed and posts a what 3 message, rather than throwing to the caller.
      notifyPayFailed("获取数据签名失败");
    } catch (JSONException ex) {
      notifyPayFailed("服务器数据解析失败");
    }
  }

  @Override
  public void pay() {
    // money is an int, so appending "00" to it turns 6 into the string "600".
    Intent intent = new Intent(this.context, PaymentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putCharSequence("softcode", this.payInfo.softCode);
    bundle.putCharSequence("keys", this.payInfo.keys);
    bundle.putCharSequence("company", this.payInfo.company);
    // Passes at most the first 16 characters of the user id; a shorter id goes whole.
    String customer = MDKMomo.defaultMDKMomo().getCurrentUserId();
    bundle.putCharSequence("customer", customer.length() > 16 ? customer.substring(0, 16) : customer);
    bundle.putCharSequence("softgood", this.payInfo.softGood);
    // Read from the current configuration at call time, so it follows the screen orientation when
    // pay runs.
    bundle.putBoolean("ui_horizontal", isLandscape(this.context));
    // amount is passed in fen
    bundle.putCharSequence("money", this.payInfo.money + "00");
    bundle.putCharSequence("gamename", this.payInfo.gameName);
    // Server and player name are always sent empty.
    bundle.putCharSequence("softserver", "");
    bundle.putCharSequence("playername", "");
    bundle.putCharSequence("orderno", this.payInfo.tradeNumber);
    intent.putExtras(bundle);
    this.log.info("mPayInfo.softcode=" + this.payInfo.softCode + " mPayInfo.keys="
        + this.payInfo.keys + "mPayInfo.company=" + this.payInfo.company + "mPayInfo.softgood="
        + this.payInfo.softGood + "mPayInfo.tradeNumber=" + this.payInfo.tradeNumber
        + "mPayInfo.money=" + this.payInfo.money);
    ((Activity) this.context).startActivityForResult(intent, 113);
  }

  @Override
  public boolean isAvailable() {
    boolean available = false;
    this.log.debug("联通宽带金额=" + this.payInfo.fee);
    // Checks the fee first, so the SIM operator is only queried when a fee exists.
    if (this.payInfo.fee != -1.0D) {
      String operator = OperatorHelper.getSimOperator(this.context);
      // Only these two operator values enable the method; an empty or null operator leaves it
      // unavailable.
      if ((!StringUtil.isEmpty(operator)) && (("46001".equals(operator)) || ("46006".equals(operator)))) {
        available = true;
      }
    }
    return available;
  }

  /**
   * Order record whose extra fields supply the bundle values in pay; fee, tradeNumber, sign and
   * ExtendTradeNumber come from PayOrder.
   */
  class UniBroadbandPayInfo extends PayOrder {
    public int money;
    public String softCode;
    public String keys;
    public String company;
    public String softGood;
    public String gameName;

    UniBroadbandPayInfo() {
    }
  }

  /**
   * Sends what 2 with an Intent holding product id, trade number and signature; the extended trade
   * number is added only when it is non-empty.
   */
  public void notifyPaySuccess() {
    this.log.info("联通宽带支付成功");
    Intent data = new Intent();
    data.putExtra("product_id", this.product.productId);
    data.putExtra("trade_number", this.payInfo.tradeNumber);
    data.putExtra("trade_sign", this.payInfo.sign);
    if (!StringUtil.isEmpty(this.payInfo.ExtendTradeNumber))
      data.putExtra("trade_extendnumber", this.payInfo.ExtendTradeNumber);
    Message msg = new Message();
    msg.what = 2;
    msg.obj = data;
    // With no handler the result is logged but dropped.
    if (this.handler != null)
      this.handler.sendMessage(msg);
  }

  public void notifyPayFailed(String errorMsg) {
    this.log.info("联通宽带支付失败" + errorMsg);
    // Marks the error before the handler check, so the flag is set even when no message can be
    // sent.
    setErrOccured();
    if (this.handler != null) {
      Message msg = new Message();
      msg.what = 3;
      msg.obj = errorMsg;
      this.handler.sendMessage(msg);
    }
  }

  @Override
  public String getFeeStr() {
    return this.payInfo.fee + "元";
  }

  @Override
  public String getDisplayStr() {
    return "联通话费";
  }

  private boolean isLandscape(Context context) {
    return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
  }
}
