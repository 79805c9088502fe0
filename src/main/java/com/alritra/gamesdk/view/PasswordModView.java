package com.alritra.gamesdk.view;

import android.content.Context;

/**
 * A user changes the password with the old one (open/v1/user/changePwd); see PasswordSetView.
 */
public class PasswordModView extends PasswordSetView {

	public PasswordModView(Context ctx) {
		super(ctx, true);
	}
}
