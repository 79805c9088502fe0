package com.alritra.gamesdk.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alritra.gamesdk.activity.AlriTraCardPay;
import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.activity.AlriTraPay;

/**
 * The prepaid-card form for row configPos of the pay table: face value (picked from a list),
 * card number and password under the ids AlriTraCardPay reads, and its pay button.
 */
public class PayCardView extends LinearLayout {

	static final String[] AMOUNTS = { "10", "20", "30", "50", "100", "300", "500" };

	public PayCardView(final AlriTraMainActivity act, AlriTraPay tPay, int configPos) {
		super(act);
		AlriTraCardPay cardPay = new AlriTraCardPay(tPay);
		cardPay.setConfigPos(configPos);
		LinearLayout body = ViewUtils.initScreen(this, cardPay.payConfig[0], null);
		body.addView(ViewUtils.text(act, "商品：" + tPay._goodsName + "    价格：" + tPay._price + "元"));

		final EditText amount = ViewUtils.input(body, "面  额：", "请选择充值卡面额",
				AlriTraCardPay.CARD_AMOUNT, InputType.TYPE_CLASS_NUMBER);
		amount.setFocusable(false);
		amount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(act).setTitle("请选择充值卡面额(元)")
						.setItems(AMOUNTS, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								amount.setText(AMOUNTS[which]);
							}
						}).show();
			}
		});
		ViewUtils.input(body, "卡  号：", "请输入充值卡卡号", AlriTraCardPay.CARD_NUMBER,
				InputType.TYPE_CLASS_NUMBER);
		ViewUtils.input(body, "密  码：", "请输入充值卡密码", AlriTraCardPay.CARD_PASSWD,
				InputType.TYPE_CLASS_NUMBER);
		Button pay = ViewUtils.button(act, "确认支付", cardPay.cardPayListener(act));
		pay.setId(AlriTraCardPay.PRICE_BUTTON);
		body.addView(pay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
