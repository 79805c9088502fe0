/*
 * Collects a feedback text and sends it with a category taken from four tab views. selectedTab is
 * the shared state: a tab click sets it and calls selectTab to highlight that tab alone, and a
 * submit reads it to pick the feedback type. A submit whose trimmed text is 1 to 300 characters
 * runs FeedbackTask, which posts through MDKOperate.feedback. On success the screen either offers
 * the client download or shows a toast and closes.
 */
package com.talvetra.gamesdk.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvetra.gamesdk.exception.MDKException;

/**
 * Feedback form with four category tabs. The suggestion tab is sent as MDKOperate's suggestion
 * type, the other tabs as its "other" type.
 */
public class MDKFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Index of the chosen tab: 0 consultTab, 1 suggestTab, 2 faultTab, 3 complaintTab; it starts
	 * on consultTab.
	 */
	private int selectedTab = 0;

	private ImageView submitButton = null;
	private EditText feedbackEdit = null;
	private LinearLayout consultTab = null;
	private LinearLayout suggestTab = null;
	private LinearLayout faultTab = null;
	private LinearLayout complaintTab = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getIdentifier(this, "layout", "mdk_feedback_tab"));
		initViews();
		bindListeners();
	}

	private void initViews() {
		feedbackEdit = (EditText) findViewById(ResUtil.getIdentifier(this, "id",
				"mdk_feedback_edit"));
		consultTab = (LinearLayout) findViewById(ResUtil.getIdentifier(this, "id",
				"contact_tab_zixun"));
		suggestTab = (LinearLayout) findViewById(ResUtil.getIdentifier(this, "id",
				"contact_tab_jianyi"));
		faultTab = (LinearLayout) findViewById(ResUtil.getIdentifier(this, "id",
				"contact_tab_guzhang"));
		complaintTab = (LinearLayout) findViewById(ResUtil.getIdentifier(this, "id",
				"contact_tab_tousu"));
		submitButton = (ImageView) findViewById(ResUtil.getIdentifier(this, "id",
				"mdk_feedback_submit"));
		// Highlights the initial tab, so the shown selection matches selectedTab before any click.
		selectTab(selectedTab);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		consultTab.setOnClickListener(this);
		suggestTab.setOnClickListener(this);
		faultTab.setOnClickListener(this);
		complaintTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// The length checks use the trimmed text, but the untrimmed text is sent: "  hi  "
			// passes with length 2 and goes out with its spaces, while 301 non-blank characters
			// are refused.
			if (feedbackEdit.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入有效内容", Toast.LENGTH_SHORT).show();
			} else if (feedbackEdit.getText().toString().trim().length() > 300) {
				Toast.makeText(this, "请输入少于300字的内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				new FeedbackTask(this, feedbackEdit.getText().toString(),
						selectedTab == 1 ? MDKOperate.FeedBack_Type_Suggestion : MDKOperate.FeedBack_Type_Other).execute();
			}
		} else if (v == consultTab) {
			selectedTab = 0;
			selectTab(selectedTab);
		} else if (v == suggestTab) {
			selectedTab = 1;
			selectTab(selectedTab);
		} else if (v == faultTab) {
			selectedTab = 2;
			selectTab(selectedTab);
		} else if (v == complaintTab) {
			selectedTab = 3;
			selectTab(selectedTab);
		}
	}

	private class FeedbackTask extends BaseTask {
		private MProgressDialog progressDialog;
		private String desc;
		private int type;

		@Override
		protected void onSuccess(Object o) {
			onFeedbackSubmitted((Boolean) o);
		}

		@Override
		protected Object doWork(Object... params) throws Exception {
			return submitFeedback(params);
		}

		@Override
		protected void onBeforeRun() {
			progressDialog = new MProgressDialog(MDKFeedbackActivity.this);
			progressDialog.setTitle("请求提交中");
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog also cancels the task, passing true to cancel.
							cancel(true);
						}
					});

			progressDialog.show();
		}

		public FeedbackTask(Context context, String desc, int type) {
			super(context);
			this.desc = desc;
			this.type = type;
		}

		@Override
		protected void onAfterRun() {
			// When the activity is already finishing, the dialog is left as it is rather than
			// dismissed.
			if (MDKFeedbackActivity.this.isFinishing()) {
				return;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		protected Boolean submitFeedback(Object... params) throws MDKException {
			MDKOperate operator = new MDKOperate();
			operator.feedback(desc, type);
			// Returns true whenever feedback does not throw; a failure reaches onError instead of
			// a false result.
			return true;
		}

		protected void onFeedbackSubmitted(Boolean result) {
			// The result value is not read: with no client installed, a dialog offers the
			// download; otherwise a toast shows and the screen closes.
			if (!MDKMomo.defaultMDKMomo().isMomoInstalled()) {
				showSuccessDialog();
			} else {
				Toast.makeText(MDKFeedbackActivity.this, "意见反馈成功",
						Toast.LENGTH_LONG).show();
				MDKFeedbackActivity.this.finish(); // 关闭自己
			}
		}

		@Override
		protected void onError(Exception e) {
			// Only BaseTask's default error handling runs here.
			super.onError(e);
		}

	}

	private void showSuccessDialog() {
		// Shown only after a successful submit when no client is installed; the positive button
		// opens the client download URL.
		Dialog d = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("提交成功。您需要下载示例客户端才能够查看客服反馈。")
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

	private void selectTab(int tab) {
		// Each case selects one tab and clears the other three; values outside 0 to 3 match no
		// case and leave the highlight unchanged.
		switch (tab) {
		case 0:
			consultTab.setSelected(true);
			suggestTab.setSelected(false);
			faultTab.setSelected(false);
			complaintTab.setSelected(false);
			break;
		case 1:
			consultTab.setSelected(false);
			suggestTab.setSelected(true);
			faultTab.setSelected(false);
			complaintTab.setSelected(false);
			break;
		case 2:
			consultTab.setSelected(false);
			suggestTab.setSelected(false);
			faultTab.setSelected(true);
			complaintTab.setSelected(false);
			break;
		case 3:
			consultTab.setSelected(false);
			suggestTab.setSelected(false);
			faultTab.setSelected(false);
			complaintTab.setSelected(true);
			break;
		}
	}
}
