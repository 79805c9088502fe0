package com.alritra.gamesdk.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.activity.AlriTraPay;
import com.alritra.gamesdk.activity.AlriTraPayConfig;
import com.alritra.gamesdk.config.AlriTraLang;

/**
 * The pay screen: the goods and price, then one row per pay method of the platform's table
 * (AlriTraPayConfig); a row click goes to AlriTraPay.onItemClick with its position. isAddLoad
 * (platforms yee and shediao) changes nothing here: every platform lists its whole table.
 */
public class PayView extends LinearLayout {

	public PayView(final AlriTraMainActivity act, boolean isAddLoad, final AlriTraPay tPay) {
		super(act);
		LinearLayout body = ViewUtils.initScreen(this, AlriTraLang.STORE_TITLE, null);
		body.addView(ViewUtils.text(act, "商品：" + tPay._goodsName + "    价格：" + tPay._price + "元"));
		body.addView(ViewUtils.text(act, "请选择支付方式："));

		String[][] config = AlriTraPayConfig.getPayConfig(tPay._payPlatform);
		String[] labels = new String[config.length];
		for (int i = 0; i < config.length; i++) {
			labels[i] = config[i][0];
		}
		ListView list = new ListView(act);
		list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(Color.BLACK);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tPay.onItemClick(act, parent, view, position, id);
			}
		});
		body.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
