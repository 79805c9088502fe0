package com.talvetra.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvetra.gamesdk.bean.MDKGroup;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.util.MDKAuthType;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the share screen: the signed-in user's friends, or groups. Tapping one shares the
 * screen's content and image to it and closes the screen with RESULT_OK.
 */
public class ShareListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private final List<String> ids = new ArrayList<String>();
	private ArrayAdapter<String> adapter = null;

	static ShareListFragment newInstance(boolean groups) {
		ShareListFragment fragment = new ShareListFragment();
		Bundle args = new Bundle();
		args.putBoolean("groups", groups);
		fragment.setArguments(args);
		return fragment;
	}

	private boolean isGroups() {
		return getArguments() != null && getArguments().getBoolean("groups");
	}

	@Override
	protected int getLayoutId() {
		return ResUtil.getIdentifier(getActivity(), "layout", "mdk_fragment_share_list");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		ListView list = (ListView) findCachedView(ResUtil.getIdentifier(getActivity(), "id", "mdk_share_list"));
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onLoadData(Bundle savedInstanceState) {
		new LoadTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new ShareTask(ids.get(position)).execute();
	}

	/** Loads the list as {id, name} rows. */
	private class LoadTask extends BaseTask<Object, Object, List<String[]>> {
		LoadTask() {
			super(getActivity());
		}

		@Override
		protected List<String[]> doWork(Object... params) throws Exception {
			List<String[]> rows = new ArrayList<String[]>();
			if (isGroups()) {
				for (MDKGroup group : new MDKInfo().getGroupList()) {
					rows.add(new String[] { group.getGroupId(), group.getName() });
				}
			} else {
				for (MDKUser user : new MDKInfo().getFriendList(MDKAuthType.All)) {
					rows.add(new String[] { user.getUserId(), user.getDisplayName() });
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

	private class ShareTask extends BaseTask<Object, Object, Object> {
		private final String targetId;

		ShareTask(String targetId) {
			super(getActivity());
			this.targetId = targetId;
		}

		@Override
		protected Object doWork(Object... params) throws Exception {
			Intent intent = getIntent2();
			String content = intent.getStringExtra(MDKShareActivity.KEY_SHARE_CONTENT);
			String image = intent.getStringExtra(MDKShareActivity.KEY_SHARE_IMAGE_URL);
			String scheme = intent.getStringExtra(MDKShareActivity.KEY_SHARE_SCHEME);
			String callBackId = intent.getStringExtra(MDKShareActivity.KEY_SHARE_CALLBACK);
			if (isGroups()) {
				new MDKOperate().shareToGroupWithUrl(targetId, content, image, scheme, callBackId);
			} else {
				new MDKOperate().shareToFriendWithUrl(targetId, content, image, scheme, callBackId);
			}
			return null;
		}

		@Override
		protected void onSuccess(Object result) {
			showToast("分享成功");
			getActivity().setResult(Activity.RESULT_OK);
			finishActivity();
		}
	}
}
