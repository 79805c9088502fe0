package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.AppIdRelation;

/**
 * The small-screen pay chooser ThirdPay.showPaySelecte puts in a PopupWindow: goods and price,
 * and a button per pay SDK, id 1 for ThirdSDKConfig.paySDKArray[1] and id 2 for [0], labelled
 * as AppIdRelation names them. ThirdPay sets the click listeners.
 */
public class AlertPopupWindow extends LinearLayout {

	public AlertPopupWindow(Context ctx, String goodsName, String price) {
		super(ctx);
		setOrientation(VERTICAL);
		int padding = ViewUtils.dipToPx(ctx, 15);
		setPadding(padding, padding, padding, padding);
		ResourceFactory.getInstance(ctx).setRoundViewBorder(this, ViewUtils.dipToPx(ctx, 8),
				Color.LTGRAY, ViewUtils.dipToPx(ctx, 2));
		addView(ViewUtils.text(ctx, "请选择支付方式"));
		addView(ViewUtils.text(ctx, "商品：" + goodsName + "    价格：" + price + "元"));
		LinearLayout buttons = new LinearLayout(ctx);
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int id = 1; id <= 2; id++) {
			Button button = ViewUtils.button(ctx, AppIdRelation.thirdPaySDKMap
					.get(ThirdSDKConfig.paySDKArray[2 - id].getName()), null);
			button.setId(id);
			LayoutParams params = new LayoutParams(0, -2, 1.0f);
			params.setMargins(padding / 3, padding, padding / 3, 0);
			buttons.addView(button, params);
		}
	}
}
