package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * A guest sets the password of the account (open/v1/user/changeGuestPwd). PasswordModView is the
 * same screen for a user, who also gives the old password (open/v1/user/changePwd). The result
 * goes to the edit-password listener; on success the saved account gets the new password.
 */
public class PasswordSetView extends LinearLayout {

	static final int PWD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

	Activity act;
	boolean isUser;
	String userName;
	EditText oldPwdInput, pwdInput, verifyPwdInput;

	public PasswordSetView(Context ctx) {
		this(ctx, false);
	}

	PasswordSetView(Context ctx, boolean isUser) {
		super(ctx);
		act = (Activity) ctx;
		this.isUser = isUser;
		LinearLayout body = ViewUtils.initScreen(this, isUser ? AlriTraLang.ALTER_PASSWORD_TITLE
				: AlriTraLang.SETTING_PASSWORD_TITLE, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AlriTra.getUserEditPasswordListener() != null) {
					AlriTra.getUserEditPasswordListener().onBack();
				}
			}
		});
		// The account logged in with; an account known by id only is saved under its id.
		String[] userInfo = Util.getUserInfo();
		userName = userInfo == null ? String.valueOf(AlriTra.getUid()) : userInfo[0];
		body.addView(ViewUtils.text(act, "账  号：" + userName));
		if (isUser) {
			oldPwdInput = ViewUtils.input(body, "原密码：", "请输入原密码", 0, PWD);
		}
		pwdInput = ViewUtils.input(body, "新密码：", AlriTraLang.PASSWORD_INPUT_HINT, 0, PWD);
		verifyPwdInput = ViewUtils.input(body, "确认密码：", "请再次输入新密码", 0, PWD);
		body.addView(ViewUtils.button(act, "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		}), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	void submit() {
		String oldPwd = isUser ? oldPwdInput.getText().toString() : "";
		final String pwd = pwdInput.getText().toString();
		if ((isUser && TextUtils.isEmpty(oldPwd)) || TextUtils.isEmpty(pwd)) {
			SDKToast.Toast(AlriTraLang.PASSWORD_INVALID_FORMAT);
		} else if (!Util.passwordFormat(pwd)) {
			SDKToast.Toast(AlriTraLang.PASSWORD_INVALID_WARN);
		} else if (!pwd.equals(verifyPwdInput.getText().toString())) {
			SDKToast.Toast(AlriTraLang.PASSWORD_INPUT_ERROR);
		} else {
			Bundle parameters = new Bundle();
			Util.packArgs(parameters);
			parameters.putString("authInfo", AlriTra.authInfo);
			if (isUser) {
				parameters.putString("oldPwd", oldPwd);
			}
			parameters.putString("newPwd", pwd);
			Util.sendMsg(isUser ? AlriTra.API_CHANGE_USER_PASSWORD_URL
					: AlriTra.API_CHANGE_GUEST_PASSWORD_URL, parameters, new Util.RequestListener() {
				@Override
				public void onComplete(String url, String response) {
					AlriTraResponse tyr = new AlriTraResponse(response);
					if (tyr.getCode() == 0) {
						// The account keeps its name and gets the new password, so the next login
						// uses it; the reply's passwdChangeNum (now > 0) brings up the user screen.
						Util.saveUserInfo(response, userName, pwd);
						SDKToast.Toast("密码修改成功！");
						act.finish();
					} else {
						SDKToast.Toast(tyr.getMessage());
					}
					callBack(response);
				}

				@Override
				public void onIOException(IOException ex) {
					failed();
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					failed();
				}

				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					failed();
				}
			}, null);
		}
	}

	private void failed() {
		SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
		callBack(AlriTraLang.CONNECT_FAILD);
	}

	private void callBack(String response) {
		if (isUser) {
			Util.userEditPasswordCallBack(response);
		} else {
			Util.guestEditPasswordCallBack(response);
		}
	}
}
