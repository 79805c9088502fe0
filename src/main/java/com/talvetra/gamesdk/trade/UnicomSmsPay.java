/*
 * Runs an SMS carrier payment through the Utils payment library. getSign first loads the
 * premessable.txt asset into the order record as readConfig, then passes product and record to
 * TradeApi.signUniPay. pay initializes Utils with the record's app credentials and starts the
 * payment, and a PayResultListener maps the library's result code to notifyPaySuccess or
 * notifyPayFailed. Results reach the caller's handler as message what 2 with an Intent of trade
 * data, or what 3 with an error string. Availability uses the same fee and SIM operator rule as
 * the broadband payment.
 */
package com.talvetra.gamesdk.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvetra.gamesdk.exception.MDKException;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;

class UnicomSmsPay extends BasePayment {
  Product product = null;
  UnicomSmsPay.UnicomPayInfo payInfo = null;
  Context context = null;
  Handler mainHandler = null;
  Handler callbackHandler = null;
  Log4Android log = new Log4Android(this);

  public UnicomSmsPay(Product product, Handler handler, Context context) {
    this.product = product;
    this.payInfo = new UnicomSmsPay.UnicomPayInfo();
    this.payInfo.fee = product.getCurrentFee(Product.TypeUnipay);
    this.callbackHandler = handler;
    this.context = context;
    this.mainHandler = new Handler(this.context.getMainLooper());
  }

  @Override
  public boolean isNeedAsync() {
    return this.mIsPayAsync;
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
   * returns the collected bytes.
   */
  private byte[] readStream(InputStream inStream) throws Exception {
    byte[] buffer = new byte[1024];
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    while (true) {
      int len = inStream.read(buffer);
      if (len == -1)
        break;
      outStream.write(buffer, 0, len);
    }
    byte[] data = outStream.toByteArray();
    outStream.close();
    inStream.close();
    return data;
  }

  /**
   * Decodes the whole asset with the platform default charset; on any failure it reports a payment
   * failure and returns null.
   */
  private String readUnicomConfig() {
    try {
      InputStream is = this.context.getAssets().open("premessable.txt");
      byte[] data = readStream(is);
      return new String(data);
    } catch (Exception ex) {
      notifyPayFailed("读取联通支付配置失败");
    }
    return null;
  }

  @Override
  public void getSign() {
    // Runs before signing, so the record carries readConfig, possibly null, when signUniPay is
    // called.
    this.payInfo.readConfig = readUnicomConfig();
    try {
      TradeApi.getInstance().signUniPay(this.product, this.payInfo, this.context);
      return;
    } catch (MDKException ex) {
      this.notifyPayFailed("获取数据签名失败");
      return;
    } catch (JSONException ex) {
      this.notifyPayFailed("服务器数据解析失败");
    }
  }

  @Override
  public void pay() {
    // Both init and pay get their own new listener instance, so results from either call reach
    // notifyPaySuccess or notifyPayFailed.
    Utils.getInstances().init(this.context, this.payInfo.cpId, this.payInfo.appId,
        this.payInfo.appName, this.payInfo.appSecret, this.payInfo.appKey, this.payInfo.channel,
        new UnicomSmsPay.PayResultListener());
    // debugFlag comes from the order record.
    Utils.getInstances().setBaseInfo(this.context, true, false, this.payInfo.debugFlag);
    // The fee goes to the library as its string form, along with the trade number and the device
    // id.
    Utils.getInstances().pay((Activity) this.context, this.payInfo.payCode, this.payInfo.appKey,
        this.product.productName, this.payInfo.fee + "", this.payInfo.tradeNumber,
        OperatorHelper.getDeviceId(this.context), parseVacMode(this.payInfo.vacMode),
        new UnicomSmsPay.PayResultListener());
  }

  /**
   * Maps the record's mode text to the library enum; "single", any unknown text and null all give
   * single, and null is handled because equals is called on the literal.
   */
  private Utils.VacMode parseVacMode(String vacMode) {
    if ("single".equals(vacMode))
      return Utils.VacMode.single;
    if ("sub".equals(vacMode))
      return Utils.VacMode.sub;
    if ("unsub".equals(vacMode))
      return Utils.VacMode.unsub;
    return Utils.VacMode.single;
  }

  @Override
  public boolean isAvailable() {
    boolean available = false;
    this.log.debug("联通金额=" + this.payInfo.fee);
    // A fee of -1.0 marks this payment as not offered.
    if (this.payInfo.fee != -1.0D) {
      String operator = OperatorHelper.getSimOperator(this.context);
      if ((!StringUtil.isEmpty(operator)) && (("46001".equals(operator)) || ("46006".equals(operator)))) {
        available = true;
      }
    }
    return available;
  }

  @Override
  public String getFeeStr() {
    return this.payInfo.fee + "元";
  }

  @Override
  public String getDisplayStr() {
    return "联通话费";
  }

  /**
   * Same message shape as the broadband payment's success report, but without a log line.
   */
  public void notifyPaySuccess() {
    Intent data = new Intent();
    data.putExtra("product_id", this.product.productId);
    data.putExtra("trade_number", this.payInfo.tradeNumber);
    data.putExtra("trade_sign", this.payInfo.sign);
    if (!StringUtil.isEmpty(this.payInfo.ExtendTradeNumber))
      data.putExtra("trade_extendnumber", this.payInfo.ExtendTradeNumber);
    Message msg = new Message();
    msg.what = 2;
    msg.obj = data;
    if (this.callbackHandler != null)
      this.callbackHandler.sendMessage(msg);
  }

  public void notifyPayFailed(String errorMsg) {
    this.setErrOccured();
    if (this.callbackHandler != null) {
      Message msg = new Message();
      msg.what = 3;
      msg.obj = errorMsg;
      this.callbackHandler.sendMessage(msg);
    }
  }

   /**
    * Credentials and mode used by pay; readConfig holds the asset text read in getSign.
    */
   class UnicomPayInfo extends PayOrder {
    public String payCode;
    public String appId;
    public String appKey;
    public String appName;
    public String appSecret;
    public String channel;
    public String cpId;
    public String vacMode;
    public String readConfig;
    public String debugFlag;
  }

  class PayResultListener implements Utils.UnipayPayResultListener {
    PayResultListener() {
    }

    /**
     * Result 1 reports success; 2 and 3 both report the same SMS-send failure text; any other code
     * sends nothing, so the caller gets no message for it.
     */
    @Override
    public void PayResult(String paycode, int resultCode, int callbackType, String error) {
      switch (resultCode) {
        case 1:
          notifyPaySuccess();
          break;
        case 2:
          notifyPayFailed("支付短信未发送成功,请检查手机是否欠费,如果设置了短信拦截的功能,请关闭后再尝试支付。");
          break;
        case 3:
          notifyPayFailed("支付短信未发送成功,请检查手机是否欠费,如果设置了短信拦截的功能,请关闭后再尝试支付。");
          break;
        default:
          break;
      }
    }
  }
}
