package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Password by SMS: the typed phone number goes to open/v1/user/sms, which texts the account's
 * password to it (isForget: forgotten password, type "forget"; else registering, type
 * "register"). Success and back return to the login screen.
 */
public class RegisterPhoneView extends LinearLayout {

	private Activity act;

	public RegisterPhoneView(Context ctx, final boolean isForget) {
		super(ctx);
		act = (Activity) ctx;
		LinearLayout body = ViewUtils.initScreen(this, isForget ? "找回密码" : "手机注册",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						openLogin();
					}
				});
		body.addView(ViewUtils.text(act, isForget ? "请输入账号绑定的手机号码，密码将以短信发送到该手机。"
				: "请输入手机号码，注册的账号和密码将以短信发送到该手机。"));
		final EditText phoneInput = ViewUtils.input(body, "手机号：", "请输入手机号码", 0,
				InputType.TYPE_CLASS_PHONE);
		body.addView(ViewUtils.button(act, isForget ? "获取密码" : "注册", new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				if (!Util.phoneFormat(phone)) {
					SDKToast.Toast("请输入正确的手机号码！");
					return;
				}
				Bundle parameters = new Bundle();
				parameters.putString("mobile", phone);
				parameters.putString("type", isForget ? "forget" : "register");
				parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
				parameters.putString("clientId", AlriTra.getClientId());
				Util.sendMsg(AlriTra.API_REGISTER_PHONE_URL, parameters, new Util.RequestListener() {
					@Override
					public void onComplete(String url, String response) {
						AlriTraResponse tyr = new AlriTraResponse(response);
						if (tyr.getCode() == 0) {
							SDKToast.Toast("密码已通过短信发送到您的手机，请查收！");
							openLogin();
							act.finish();
						} else {
							SDKToast.Toast(tyr.getMessage());
						}
					}

					@Override
					public void onIOException(IOException ex) {
						SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
					}
				}, null);
			}
		}), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void openLogin() {
		Intent intent = new Intent(act, AlriTraMainActivity.class);
		intent.setAction(AlriTraLang.ACTION_LOGIN);
		act.startActivity(intent);
	}
}
