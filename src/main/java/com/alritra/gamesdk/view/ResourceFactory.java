package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's art: pictures from the app's assets by name (e.g. "qq.jpg",
 * "Mdpi/DropDown_btn_normal.png"), rounded borders and backgrounds drawn with GradientDrawable.
 */
public class ResourceFactory {

	private static ResourceFactory instance;
	private Context context;

	private ResourceFactory(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static ResourceFactory getInstance(Context ctx) {
		if (instance == null) {
			instance = new ResourceFactory(ctx);
		}
		return instance;
	}

	/** Null, with a log line, when the asset is missing. */
	Drawable getDrawable(String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return Drawable.createFromStream(in, name);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("ResourceFactory", "no asset " + name);
			return null;
		}
	}

	/** A white background with a border of the given colour and width. */
	public void setRoundViewBorder(View view, int radius, int color, int width) {
		GradientDrawable drawable = round(radius, Color.WHITE);
		drawable.setStroke(width, color);
		view.setBackgroundDrawable(drawable);
	}

	/** A filled background; pressed, the colour is darker. */
	public void setRoundView(View view, int radius, int color) {
		StateListDrawable states = new StateListDrawable();
		int pressed = Color.argb(Color.alpha(color), Color.red(color) * 3 / 4,
				Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
		states.addState(new int[] { android.R.attr.state_pressed }, round(radius, pressed));
		states.addState(new int[] {}, round(radius, color));
		view.setBackgroundDrawable(states);
	}

	private GradientDrawable round(int radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setColor(color);
		return drawable;
	}

	public void setViewBackground(View view, String asset) {
		view.setBackgroundDrawable(getDrawable(asset));
	}

	/**
	 * One picture per state. type 0 sets them as the view's background, otherwise as the image of
	 * an ImageView.
	 */
	public void setViewBackground(View view, String normal, String pressed, String focused, int type) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, getDrawable(pressed));
		states.addState(new int[] { android.R.attr.state_focused }, getDrawable(focused));
		states.addState(new int[] {}, getDrawable(normal));
		if (type == 0) {
			view.setBackgroundDrawable(states);
		} else {
			((ImageView) view).setImageDrawable(states);
		}
	}
}
