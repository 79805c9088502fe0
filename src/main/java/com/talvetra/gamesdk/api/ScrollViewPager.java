package com.talvetra.gamesdk.api;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be switched off; the pages then change only through
 * setCurrentItem.
 */
public class ScrollViewPager extends ViewPager {
	private boolean enableTouchScroll = true;

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableTouchScroll(boolean enableTouchScroll) {
		this.enableTouchScroll = enableTouchScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return enableTouchScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return enableTouchScroll && super.onTouchEvent(ev);
	}
}
