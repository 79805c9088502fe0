/*
 * Binds a guest account to the installed client's account. The screen is built in code, and its
 * one button does one of two things: it offers a download when the client is missing or too old,
 * or it starts the client's SSO authorisation with request code 10001. A successful result stores
 * the token and runs BindTask with the launcher's "cpparam" extra. The task's outcome goes back to
 * the caller as the activity result before the screen finishes: RESULT_OK with an MDKPersional
 * under MDKPERSION, or an error code with an "emsg" extra.
 */
package com.talvetra.gamesdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.exception.MDKSupportException;
import com.talvetra.gamesdk.util.MDKError;

public class MDKBindActivity extends Activity {

	private RelativeLayout rootLayout = null;
	private RelativeLayout titleLayout = null;
	private ImageView bindIcon = null;
	private Button bindButton = null;

	/**
	 * Intent extra key under which a successful bind returns the MDKPersional to the caller.
	 */
	public final static String MDKPERSION = "persion";

	private Log4Android logger = new Log4Android("MDKBindActivity");
	/**
	 * Read once in initRootLayout; it is null when the launching intent has no "cpparam" extra,
	 * and it is passed as the only argument of the bind.
	 */
	private String cpParam = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root must exist first, because the other three views add themselves to it.
		initRootLayout();
		initTitleBar();
		initBindIcon();
		initBindButton();
	}

	private void initRootLayout() {
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(params);
		setContentView(rootLayout);
		cpParam = getIntent().getStringExtra("cpparam");
	}

	private void initTitleBar() {
		RelativeLayout.LayoutParams titleLParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout = new RelativeLayout(this);
		// Id 1 is what the icon's BELOW rule refers to, so it must stay unique among the root's
		// children.
		titleLayout.setId(1);
		titleLayout.setBackgroundColor(Color.BLACK);

		RelativeLayout.LayoutParams xImageParams = new RelativeLayout.LayoutParams(
				60, 60);
		xImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		xImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

		ImageView xImageView = new ImageView(this);
		Bitmap xbitmap = BitmapFactory.decodeResource(getResources(),
				ResUtil.getIdentifier(this, "drawable", "mdk_momo_icon"));
		xImageView.setImageBitmap(xbitmap);
		xImageView.setScaleType(ScaleType.FIT_XY);
		titleLayout.addView(xImageView, xImageParams);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, xImageView.getId());
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.setMargins(80, 0, 0, 0);

		TextView titleBar = new TextView(this);
		titleBar.setText("账户绑定");
		titleBar.setTextSize(20);
		titleBar.setTextColor(Color.WHITE);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setPadding(10, 30, 10, 30);
		titleLayout.addView(titleBar, titleParams);

		rootLayout.addView(titleLayout, titleLParams);
	}

	private void initBindIcon() {
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageViewParams.addRule(RelativeLayout.RIGHT_OF);
		imageViewParams.addRule(RelativeLayout.BELOW, 1);
		imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageViewParams.setMargins(0, 50, 0, 0);

		bindIcon = new ImageView(this);
		// Id 2 is what the button's BELOW rule refers to, placing the button under the icon.
		bindIcon.setId(2);
		Bitmap xbitmap = BitmapFactory.decodeResource(getResources(),
				ResUtil.getIdentifier(this, "drawable", "mdk_bind_icon"));
		bindIcon.setImageBitmap(xbitmap);
		rootLayout.addView(bindIcon, imageViewParams);
	}

	private void initBindButton() {
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParams.addRule(RelativeLayout.BELOW, 2);
		buttonParams.setMargins(20, 80, 20, 0);

		bindButton = new Button(this);
		bindButton.setText("绑定示例账号");
		bindButton.setTextColor(Color.WHITE);
		bindButton.setBackgroundResource(ResUtil.getIdentifier(this, "drawable",
				"mdk_btn_big_submit_normal"));

		bindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 没有安装客户端，则自动提示安装
				if (!MDKMomo.defaultMDKMomo().isMomoInstalled()) {
					showNotInstalledDialog();
				} else {
					// 判断客户端是否支持GAMESDK
					if (MDKMomo.defaultMDKMomo().isSupportGameSDK()) {
						try {
							Intent intent = MDKMomo.defaultMDKMomo()
									.getSSOAuthIntent();
							// 10001 is the request code onActivityResult matches; changing one
							// without the other drops the result.
							startActivityForResult(intent, 10001);
						} catch (MDKSupportException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "示例客户端版本过低，不支持授权",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showUpgradeDialog();
					}
				}
			}
		});

		rootLayout.addView(bindButton, buttonParams);
	}

	private void showNotInstalledDialog() {
		Dialog d = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您还未安装示例客户端\n客户端大小约为13M")
				.setNegativeButton("取消", null)
				.setPositiveButton("下载示例客户端", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(MDKMomo.defaultMDKMomo()
								.getMomoAPKDownloadUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}).create();
		d.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		d.show();
	}

	private void showUpgradeDialog() {
		// Rechecked here, so the dialog appears only while the client still lacks game SDK
		// support; with support present the method does nothing.
		boolean supportSDK = MDKMomo.defaultMDKMomo().isSupportGameSDK(); // 判断是否支持gamesdk协议登录
		if (!supportSDK) { // 如果不支持
			Toast.makeText(getApplicationContext(), "示例客户端版本过低或未安装",
					Toast.LENGTH_SHORT).show();
			String msg;
			String btn;
			// Only the message differs between an outdated and a missing client; both positive
			// buttons open the same download URL.
			if (MDKMomo.defaultMDKMomo().isMomoInstalled()) {
				msg = "你的示例版本过低，无法使用示例号登录。是否立即下载新版\n客户端大小约为13M";
				btn = "下载";
			} else {
				msg = "你当前未安装示例客户端，无法使用示例号登录。是否立即下载安装\n客户端大小约为13M";
				btn = "下载";
			}
			new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton(btn, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(MDKMomo.defaultMDKMomo()
									.getMomoAPKDownloadUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);

						}
					}).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.info("onActivityResult - resultCode = " + resultCode
				+ ", requestCode = " + requestCode);
		if (requestCode == 10001) {
			// RESULT_OK expects data carrying a "token" extra, which is stored on MDKMomo before
			// BindTask starts.
			if (resultCode == Activity.RESULT_OK) {
				String token = data.getStringExtra("token");
				MDKMomo.defaultMDKMomo().setToken(token);
				logger.info("授权成功...,调用绑定接口");
				new BindTask(this).execute(new String[] { cpParam });

			} else if (resultCode == Activity.RESULT_CANCELED) {
				logger.info("授权被用户主动取消");
			} else {
				if (data != null) {
					Log.d("tag",
							data.getStringExtra("emsg")
									+ " =====");
					logger.info(data.getStringExtra("emsg"));
				} else {
					logger.info("授权失败");
				}
			}
		}
	}

	/**
	 * Bind work for BaseTask: the progress dialog is created in onBeforeRun and dismissed in
	 * onAfterRun, doWork performs the bind, and onSuccess and onError both end the activity with a
	 * result.
	 */
	private class BindTask extends BaseTask {

		ProgressDialog progressDialog = null;
		MDKPersional persional = null;

		@Override
		protected void onSuccess(Object o) {
			finishWithResult((MDKPersional) o);
		}

		@Override
		protected Object doWork(Object... params) throws Exception {
			// The cast needs params to be a String[] at runtime, as built in onActivityResult;
			// params[0] is cpParam and may be null.
			return fetchPersional((String[]) params);
		}

		BindTask(Context context) {
			super(context);
		}

		@Override
		protected void onBeforeRun() {
			progressDialog = new MProgressDialog(getContext(), "正在验证权限...",
					this);
			progressDialog.show();
		}

		protected MDKPersional fetchPersional(String... params)
				throws Exception {
			persional = new MDKPersional();
			// guestBind fills the new MDKPersional in place; the same object is kept in the
			// persional field and returned.
			MDKMomo.defaultMDKMomo().guestBind(params[0], persional);
			return persional;
		}

		protected void finishWithResult(MDKPersional persion) {
			if (persion != null) {
				// Clears the guest flag before returning the bound profile with RESULT_OK; a null
				// profile leaves the activity open with no result set.
				AuthTokenStore.getInstance().setGuestFlag(false);
				Intent intent = new Intent();
				intent.putExtra(MDKPERSION, persion);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		@Override
		protected void onError(Exception e) {
			// Falls back to CLIENT_UNKNOWN unless an MDKException carries a positive code. An
			// MDKException with code 0 gives CLIENT_UNKNOWN plus the exception's message; any
			// other exception gives CLIENT_UNKNOWN plus "绑定失败".
			int retcode = MDKError.CLIENT_UNKNOWN;
			String emsg;
			if (e instanceof MDKException) {
				MDKException he = (MDKException) e;
				if (he.getErrorCode() > 0) {
					retcode = he.getErrorCode();
				}
				emsg = e.getMessage();
			} else {
				emsg = "绑定失败";
			}

			// The client token stored for this bind is dropped, and the guest's token and flag come back.
			AuthTokenStore.getInstance().clearToken();
			MDKMomo.defaultMDKMomo().setGuestToken(
					MDKMomo.defaultMDKMomo().getGuestToken());
			Intent data = new Intent();
			data.putExtra("emsg", emsg);

			// The error code itself becomes the activity result code, so callers read it from
			// resultCode, with the text in "emsg".
			setResult(retcode, data);
			finish();
		}

		@Override
		protected void onAfterRun() {
			// Null if onBeforeRun never created the dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
