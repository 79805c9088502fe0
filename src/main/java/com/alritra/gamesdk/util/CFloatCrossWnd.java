package com.alritra.gamesdk.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

/**
 * The SDK's float window over the game (AlriTra.OpenFloatCrossWnd/HideFloatCrossWnd): a round
 * button at the left edge of the game activity's window that opens the forum screen. It lives in
 * the activity's own window, so it needs no overlay permission.
 */
public class CFloatCrossWnd {

	private static CFloatCrossWnd ins;
	private Button wnd;

	public static CFloatCrossWnd getIns() {
		if (ins == null) {
			ins = new CFloatCrossWnd();
		}
		return ins;
	}

	public void OpenCrossWnd() {
		final Activity act = AlriTra.getAct();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (wnd == null || wnd.getContext() != act) {
					wnd = new Button(act);
					wnd.setText("论坛");
					int size = ViewUtils.dipToPx(act, 48);
					ResourceFactory.getInstance(act).setRoundView(wnd, size / 2, 0xccff9a1c);
					wnd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AlriTra.showCSWithParent(AlriTra.getShowForumListener());
						}
					});
					((ViewGroup) act.getWindow().getDecorView()).addView(wnd,
							new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
				}
				wnd.setVisibility(View.VISIBLE);
			}
		});
	}

	public void HideCrossWnd() {
		AlriTra.getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (wnd != null) {
					wnd.setVisibility(View.GONE);
				}
			}
		});
	}
}
