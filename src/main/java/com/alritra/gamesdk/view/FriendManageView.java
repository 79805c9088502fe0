package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraInterface;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.SDKToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The friend center: adds a friend by id (AlriTra.friendAdd) and lists the user's friends
 * (AlriTra.friendList, reply result.friends[{friendId, name}]), refreshed after each add.
 */
public class FriendManageView extends LinearLayout {

	private Activity act;
	private LinearLayout listLayout;

	public FriendManageView(Context ctx) {
		super(ctx);
		act = (Activity) ctx;
		LinearLayout body = ViewUtils.initScreen(this, AlriTraLang.FRIEND_TITLE, null);
		LinearLayout addRow = new LinearLayout(act);
		addRow.setGravity(Gravity.CENTER_VERTICAL);
		body.addView(addRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout inputWrap = new LinearLayout(act);
		addRow.addView(inputWrap, new LayoutParams(0, -2, 1.0f));
		final EditText idInput = ViewUtils.input(inputWrap, "好友ID：", "请输入好友的ID", 0,
				InputType.TYPE_CLASS_NUMBER);
		addRow.addView(ViewUtils.button(act, "加为好友", new OnClickListener() {
			@Override
			public void onClick(View v) {
				String friendId = idInput.getText().toString().trim();
				if (TextUtils.isEmpty(friendId)) {
					SDKToast.Toast("请输入好友的ID");
					return;
				}
				AlriTra.friendAdd(friendId, new AlriTraInterface.FriendCallback() {
					@Override
					public void onSuccess(int code, String result) {
						SDKToast.Toast("好友添加请求已发送！");
						loadFriends();
					}

					@Override
					public void onFailure(int code, String result) {
						SDKToast.Toast(result);
					}
				});
			}
		}));

		ScrollView scroll = new ScrollView(act);
		listLayout = new LinearLayout(act);
		listLayout.setOrientation(VERTICAL);
		scroll.addView(listLayout);
		body.addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadFriends();
	}

	private void loadFriends() {
		AlriTra.friendList(new AlriTraInterface.FriendCallback() {
			@Override
			public void onSuccess(int code, String result) {
				listLayout.removeAllViews();
				JSONArray friends = null;
				try {
					friends = new JSONObject(result).getJSONObject("result").optJSONArray("friends");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (friends == null || friends.length() == 0) {
					listLayout.addView(ViewUtils.text(act, AlriTraLang.FRIEND_NO));
					return;
				}
				for (int i = 0; i < friends.length(); i++) {
					JSONObject friend = friends.optJSONObject(i);
					TextView row = ViewUtils.text(act, friend.optString("name") + "  (ID:"
							+ friend.optString("friendId") + ")");
					row.setGravity(Gravity.CENTER_VERTICAL);
					listLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
							ViewUtils.dipToPx(act, AlriTraLang.FRIEND_ITEM_HEIGHT)));
				}
			}

			@Override
			public void onFailure(int code, String result) {
				listLayout.removeAllViews();
				listLayout.addView(ViewUtils.text(act, AlriTraLang.NOTHING_CONTENT));
				SDKToast.Toast(result);
			}
		});
	}
}
