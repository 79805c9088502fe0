package com.alritra.gamesdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

/**
 * The saved accounts under the login screen's name row. It is the drop-down button's click
 * listener (show/hide) and each row's: picking an account fills its name and password in.
 */
public class LoginDropDown extends LinearLayout implements View.OnClickListener {

	private LoginView loginView;
	private LinkedHashMap<String, String> userInfo;

	public LoginDropDown(Activity act, LoginView loginView,
			LinkedHashMap<String, String> userInfo, String[] names) {
		super(act);
		this.loginView = loginView;
		this.userInfo = userInfo;
		setOrientation(VERTICAL);
		ResourceFactory.getInstance(act).setRoundViewBorder(this, 0, 0xffd2d2d2,
				ViewUtils.dipToPx(act, 1));
		// Placed in the inputs' RelativeLayout just below the name row, over the password row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = loginView.inputHeight;
		setLayoutParams(params);
		setVisibility(GONE);

		int padding = ViewUtils.dipToPx(act, 8);
		for (String name : names) {
			TextView item = new TextView(act);
			item.setText(name);
			item.setTag(name);
			item.setTextColor(Color.DKGRAY);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(padding, 0, padding, 0);
			item.setOnClickListener(this);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(act, 36)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			String name = (String) v.getTag();
			loginView.userNameInput.setText(name);
			loginView.pwdInput.setText(userInfo.get(name));
			setVisibility(GONE);
		} else {
			setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
		}
	}
}
