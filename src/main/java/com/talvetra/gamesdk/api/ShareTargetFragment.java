package com.talvetra.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talvetra.gamesdk.bean.MDKGroup;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.util.MDKAuthType;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of MDKShareActivity: the signed-in user's friends or groups. Tapping one shares the
 * screen's content and image to it, then the screen closes with RESULT_OK.
 */
public class ShareTargetFragment extends BaseFragment {
	static final int TARGET_FRIEND = 0;
	static final int TARGET_GROUP = 1;
	private static final String KEY_TARGET = "target";

	private final List<String> ids = new ArrayList<String>();
	private ArrayAdapter<String> adapter = null;

	static ShareTargetFragment newInstance(int target) {
		ShareTargetFragment fragment = new ShareTargetFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_TARGET, target);
		fragment.setArguments(args);
		return fragment;
	}

	private int getTarget() {
		return getArguments().getInt(KEY_TARGET);
	}

	@Override
	protected int getLayoutId() {
		return ResUtil.getIdentifier(getActivity(), "layout", "mdk_fragment_share_list");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		ListView listView = (ListView) findCachedView(ResUtil.getIdentifier(getActivity(), "id", "mdk_share_list"));
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new ShareTask(getActivity()).execute(ids.get(position));
			}
		});
	}

	@Override
	protected void onLoadData(Bundle savedInstanceState) {
		new LoadTask(getActivity()).execute();
	}

	/** Loads the friends or groups as (id, name) pairs. */
	private class LoadTask extends BaseTask<Object, Object, List<String[]>> {
		LoadTask(Context context) {
			super(context);
		}

		@Override
		protected List<String[]> doWork(Object... params) throws Exception {
			List<String[]> rows = new ArrayList<String[]>();
			if (getTarget() == TARGET_GROUP) {
				for (MDKGroup group : new MDKInfo().getGroupList()) {
					rows.add(new String[] { group.getGroupId(), group.getName() });
				}
			} else {
				for (MDKUser user : new MDKInfo().getFriendList(MDKAuthType.All)) {
					rows.add(new String[] { user.getUserId(), user.getName() });
				}
			}
			return rows;
		}

		@Override
		protected void onSuccess(List<String[]> rows) {
			ids.clear();
			adapter.clear();
			for (String[] row : rows) {
				ids.add(row[0]);
				adapter.add(row[1]);
			}
		}
	}

	/** Shares the screen's extras to the chosen friend or group. */
	private class ShareTask extends BaseTask<String, Object, Object> {
		private final Activity activity;

		ShareTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected Object doWork(String... params) throws Exception {
			Intent intent = getIntent();
			String content = intent.getStringExtra(MDKShareActivity.KEY_SHARE_CONTENT);
			String imageUrl = intent.getStringExtra(MDKShareActivity.KEY_SHARE_IMAGE_URL);
			String scheme = intent.getStringExtra(MDKShareActivity.KEY_SHARE_SCHEME);
			String callbackId = intent.getStringExtra(MDKShareActivity.KEY_SHARE_CALLBACK);
			if (getTarget() == TARGET_GROUP) {
				new MDKOperate().shareToGroupWithUrl(params[0], content, imageUrl, scheme, callbackId);
			} else {
				new MDKOperate().shareToFriendWithUrl(params[0], content, imageUrl, scheme, callbackId);
			}
			return params[0];
		}

		@Override
		protected void onSuccess(Object result) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
