package com.alritra.gamesdk.view;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.activity.AlriTraUpgrade;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;

/**
 * The guest upgrade screen: two tabs, phone bind by SMS and email bind, wired to AlriTraUpgrade.
 * It opens on the phone bind when the device has a SIM operator, else on the email bind.
 */
public class RegisterContainer extends LinearLayout {

	/**
	 * Set by AlriTraUpgrade when the phone number was already bound: the screen then opens once on
	 * the other (email) bind.
	 */
	public static boolean isAnotherView = false;

	private LinearLayout phoneView, emailView;
	private Button phoneTab, emailTab;

	public RegisterContainer(AlriTraMainActivity act) {
		super(act);
		LinearLayout body = ViewUtils.initScreen(this, AlriTraLang.UPGRADE_TITLE, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AlriTra.getGuestUpgradeListener() != null) {
					AlriTra.getGuestUpgradeListener().onBack();
				}
			}
		});
		LinearLayout tabs = new LinearLayout(act);
		body.addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		phoneTab = new Button(act);
		phoneTab.setText(AlriTraLang.UPGRADE_ONE_KEY);
		tabs.addView(phoneTab, new LayoutParams(0, -2, 1.0f));
		emailTab = new Button(act);
		emailTab.setText(AlriTraLang.UPGRADE_EMAIL);
		tabs.addView(emailTab, new LayoutParams(0, -2, 1.0f));
		OnClickListener tabListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(v == phoneTab);
			}
		};
		phoneTab.setOnClickListener(tabListener);
		emailTab.setOnClickListener(tabListener);

		phoneView = new LinearLayout(act);
		phoneView.setOrientation(VERTICAL);
		phoneView.addView(ViewUtils.text(act,
				"本机发送一条短信即可将当前账号绑定到本机手机号码，短信费由运营商收取。"));
		phoneView.addView(ViewUtils.button(act, AlriTraLang.UPGRADE_ONE_KEY_BUTTON,
				AlriTraUpgrade.phoneRegisterListener(act)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		body.addView(phoneView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		emailView = new LinearLayout(act);
		emailView.setOrientation(VERTICAL);
		ViewUtils.input(emailView, "邮箱：", "请输入要绑定的邮箱地址", AlriTraUpgrade.TEXT_USERNAME,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailView.addView(ViewUtils.button(act, "绑定邮箱",
				AlriTraUpgrade.EmailRegisterListener(act)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		body.addView(emailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		show(!isAnotherView && !TextUtils.isEmpty(AlriTra.getPhoneType()));
		isAnotherView = false;
	}

	private void show(boolean phone) {
		phoneView.setVisibility(phone ? VISIBLE : GONE);
		emailView.setVisibility(phone ? GONE : VISIBLE);
		phoneTab.setEnabled(!phone);
		emailTab.setEnabled(phone);
	}
}
