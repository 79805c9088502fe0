package com.talvetra.gamesdk.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Shares to the signed-in user's feed: the given text, editable, with the given image URL. Sent
 * returns RESULT_OK; a failure shows the server's message and stays.
 */
public class MDKShareFeedActivity extends BaseActivity {
	private EditText contentEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		contentEdit = new EditText(this);
		contentEdit.setText(getIntent().getStringExtra("share_content"));
		layout.addView(contentEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Button send = new Button(this);
		send.setText("分享到动态");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareTask(MDKShareFeedActivity.this).execute();
			}
		});
		layout.addView(send);
		setContentView(layout);
	}

	private class ShareTask extends BaseTask<Object, Object, Object> {
		private MProgressDialog progressDialog = null;

		ShareTask(Context context) {
			super(context);
		}

		@Override
		protected void onBeforeRun() {
			progressDialog = new MProgressDialog(MDKShareFeedActivity.this, "正在分享...", this);
			progressDialog.show();
		}

		@Override
		protected Object doWork(Object... params) throws Exception {
			new MDKOperate().shareToFeedWithUrl(contentEdit.getText().toString(),
					getIntent().getStringExtra("share_image_Url"), getIntent().getStringExtra("share_scheme"),
					getIntent().getStringExtra("share_call_backid"));
			return null;
		}

		@Override
		protected void onAfterRun() {
			progressDialog.dismiss();
		}

		@Override
		protected void onSuccess(Object result) {
			showToast("分享成功");
			setResult(RESULT_OK);
			finish();
		}
	}
}
