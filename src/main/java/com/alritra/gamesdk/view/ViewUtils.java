package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sizes and the parts every SDK screen is built from: the title bar, a labelled input row and the
 * green action button.
 */
public class ViewUtils {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Makes screen a white vertical page with a title bar on top and returns the padded body the
	 * screen fills. The bar's back button calls back (may be null), then closes the activity.
	 */
	public static LinearLayout initScreen(LinearLayout screen, String title,
			final View.OnClickListener back) {
		final Activity act = (Activity) screen.getContext();
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(act);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xff35bb12);
		int pad = dipToPx(act, 4);
		bar.setPadding(pad, pad, pad, pad);
		Button backBtn = new Button(act);
		backBtn.setText("返回");
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (back != null) {
					back.onClick(v);
				}
				act.finish();
			}
		});
		bar.addView(backBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView titleView = new TextView(act);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
		screen.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout body = new LinearLayout(act);
		body.setOrientation(LinearLayout.VERTICAL);
		pad = dipToPx(act, 15);
		body.setPadding(pad, pad / 2, pad, pad / 2);
		screen.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return body;
	}

	/**
	 * Adds a row "label [input]" to parent and returns the input; id 0 leaves the id unset.
	 */
	public static EditText input(ViewGroup parent, String label, String hint, int id, int inputType) {
		Context ctx = parent.getContext();
		LinearLayout row = new LinearLayout(ctx);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(text(ctx, label), new LinearLayout.LayoutParams(dipToPx(ctx, 80), LinearLayout.LayoutParams.WRAP_CONTENT));
		EditText input = new EditText(ctx);
		if (id != 0) {
			input.setId(id);
		}
		input.setHint(hint);
		input.setSingleLine(true);
		input.setInputType(inputType);
		input.setTextColor(Color.DKGRAY);
		input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		row.addView(input, new LinearLayout.LayoutParams(0, -2, 1.0f));
		parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return input;
	}

	public static TextView text(Context ctx, String text) {
		TextView view = new TextView(ctx);
		view.setText(text);
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return view;
	}

	public static Button button(Context ctx, String text, View.OnClickListener listener) {
		Button button = new Button(ctx);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		ResourceFactory.getInstance(ctx).setRoundView(button, dipToPx(ctx, 6), 0xff35bb12);
		button.setOnClickListener(listener);
		return button;
	}
}
