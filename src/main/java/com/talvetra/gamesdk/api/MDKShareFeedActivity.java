package com.talvetra.gamesdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Feed share screen, built in code: the content from the intent can be edited, then "分享" posts it
 * with the image URL to the user's feed and the screen closes with RESULT_OK.
 */
public class MDKShareFeedActivity extends BaseActivity {

	private EditText contentEdit = null;
	private String imageUrl = null;
	private String scheme = null;
	private String callBackId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getIntent().getStringExtra("share_image_Url");
		scheme = getIntent().getStringExtra("share_scheme");
		callBackId = getIntent().getStringExtra("share_call_backid");

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.rgb(245, 245, 235));
		TextView titleBar = new TextView(this);
		titleBar.setText("分享到动态");
		titleBar.setTextSize(20);
		titleBar.setTextColor(Color.WHITE);
		titleBar.setBackgroundColor(Color.rgb(45, 45, 45));
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setPadding(10, 30, 10, 30);
		contentLayout.addView(titleBar);
		contentEdit = new EditText(this);
		contentEdit.setText(getIntent().getStringExtra("share_content"));
		contentEdit.setMinLines(4);
		contentEdit.setGravity(Gravity.TOP);
		contentLayout.addView(contentEdit);
		Button shareButton = new Button(this);
		shareButton.setText("分享");
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
					Toast.makeText(MDKShareFeedActivity.this, "请输入有效内容", Toast.LENGTH_SHORT).show();
				} else {
					new FeedShareTask(MDKShareFeedActivity.this).execute(contentEdit.getText().toString());
				}
			}
		});
		contentLayout.addView(shareButton);
		setContentView(contentLayout);
	}

	private class FeedShareTask extends BaseTask<String, Object, Object> {
		private MProgressDialog progressDialog = null;

		FeedShareTask(Context context) {
			super(context);
			progressDialog = new MProgressDialog(context, "正在分享...", this);
		}

		@Override
		protected void onBeforeRun() {
			progressDialog.show();
		}

		@Override
		protected Object doWork(String... params) throws Exception {
			new MDKOperate().shareToFeedWithUrl(params[0], imageUrl, scheme, callBackId);
			return params[0];
		}

		@Override
		protected void onAfterRun() {
			if (!isFinishing() && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onSuccess(Object result) {
			Toast.makeText(MDKShareFeedActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}
}
