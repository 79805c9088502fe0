package com.alritra.gamesdk.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;

/**
 * The login screen: title bar over LoginView (inputs, saved-account drop-down, buttons). Back
 * reports onBack to the login listener.
 */
public class LoginContainer extends LinearLayout {

	public LoginView loginView;

	public LoginContainer(AlriTraMainActivity act) {
		super(act);
		LinearLayout body = ViewUtils.initScreen(this, AlriTraLang.LOGIN_TITLE, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AlriTra.getLoginListener() != null) {
					AlriTra.getLoginListener().onBack();
				}
			}
		});
		body.setPadding(0, 0, 0, 0);
		loginView = new LoginView(act, Color.WHITE);
		body.addView(loginView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
