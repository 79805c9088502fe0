/*
 * Shows an announcement as an overlay view added straight to the WindowManager, so building the
 * object is what puts it on screen. The constructor inflates a layout looked up by resource name,
 * writes the given text into its text view and wires two ways to close it. The button removes the
 * overlay and then opens the in-game name tip for the given name. The back key only removes the
 * overlay and opens no name tip.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 公告窗口
 */
class AnnouncementWindow {
	private Log4Android log = new Log4Android(this);
	private Context context;
	private FrameLayout rootView;
	private View contentView;
	private View linearLayout;// 主布局
	
	AnnouncementWindow(final Context context, final String content,final String name,
			final WindowManager.LayoutParams popupWindowLayoutParams) {
		this.context = context;
		rootView = new FrameLayout(this.context);
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 填充布局
		this.contentView = layoutInflater.inflate(ResUtil.getResourceId(context, "layout", "mdk_view_announcement"), null);
		// The caller's window params are stored on the root first, because addView below reads
		// them back through getLayoutParams.
		rootView.setLayoutParams(popupWindowLayoutParams);
		rootView.addView(contentView);

		WindowManager mWindowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(rootView, rootView.getLayoutParams());

		linearLayout = rootView.findViewById(ResUtil.getResourceId(context, "id", "mdk_view_announcement_linearLayout"));
		TextView txtView = (TextView) rootView.findViewById(ResUtil.getResourceId(context, "id", "mdk_view_announcement_textView1"));
		Button button = (Button) rootView.findViewById(ResUtil.getResourceId(context, "id", "mdk_view_announcement_button1"));
		
		txtView.setText(content);
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal is skipped for a missing or restricted context, but the name tip is
				// still shown either way.
				if(AnnouncementWindow.this.context != null && !AnnouncementWindow.this.context.isRestricted()){
					WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					mWindowManager.removeView(rootView);
				}
				//再调用展示游戏内玩家名的窗口
				NameTipController nameTipController=new NameTipController(context);
				nameTipController.showNameTip(name);
				
			}
		});
		
		linearLayout.setVisibility(View.VISIBLE);
		// Focus in touch mode lets the root receive key events, which the back-key listener below
		// depends on.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					mWindowManager.removeView(rootView);
					// Returns false even after removing the overlay, so the back event is not
					// marked as consumed.
					return false;
				} else {
					return false;
				}
			}
		});
	}
}
