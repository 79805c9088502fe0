package com.talvetra.gamesdk.api;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be switched off; the tabs still change the page.
 */
public class ScrollViewPager extends ViewPager {
	private boolean enableTouchScroll = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableTouchScroll(boolean enableTouchScroll) {
		this.enableTouchScroll = enableTouchScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return enableTouchScroll && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return enableTouchScroll && super.onTouchEvent(event);
	}
}
