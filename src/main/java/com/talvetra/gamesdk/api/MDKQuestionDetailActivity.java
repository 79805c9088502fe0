package com.talvetra.gamesdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One question of the FAQ, built in code: asks the server for the question named by the extra
 * "id" and shows its title and answer.
 */
public class MDKQuestionDetailActivity extends BaseActivity {

	private TextView titleView = null;
	private TextView answerView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.rgb(245, 245, 235));
		TextView titleBar = new TextView(this);
		titleBar.setText("常见问题");
		titleBar.setTextSize(20);
		titleBar.setTextColor(Color.WHITE);
		titleBar.setBackgroundColor(Color.rgb(45, 45, 45));
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setPadding(10, 30, 10, 30);
		contentLayout.addView(titleBar);
		titleView = new TextView(this);
		titleView.setTextSize(17);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(20, 30, 20, 10);
		contentLayout.addView(titleView);
		answerView = new TextView(this);
		answerView.setTextColor(Color.DKGRAY);
		answerView.setPadding(20, 10, 20, 30);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(answerView);
		contentLayout.addView(scrollView);
		setContentView(contentLayout);
		new DetailLoadTask(this).execute(getIntent().getStringExtra("id"));
	}

	private class DetailLoadTask extends BaseTask<String, Object, JSONObject> {
		private MProgressDialog progressDialog = null;

		DetailLoadTask(Context context) {
			super(context);
			progressDialog = new MProgressDialog(context, "正在获取信息,请稍等....", this);
		}

		@Override
		protected void onBeforeRun() {
			progressDialog.show();
		}

		@Override
		protected JSONObject doWork(String... params) throws Exception {
			Map<String, String> form = new HashMap<String, String>();
			form.put("id", params[0]);
			String data = new MDKOperate().doPostWithToken("https://game-api.sdk-host.example/game/2/feedback/issue/detail", form);
			try {
				return new JSONObject(data).getJSONObject("data");
			} catch (JSONException e) {
				throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
			}
		}

		@Override
		protected void onAfterRun() {
			if (!isFinishing() && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onSuccess(JSONObject question) {
			titleView.setText(question.optString("title"));
			answerView.setText(question.optString("content"));
		}
	}
}
