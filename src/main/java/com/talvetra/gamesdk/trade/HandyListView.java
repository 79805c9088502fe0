package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The SDK's list view: no scroll-edge glow and no selector drawn over its rows.
 */
public class HandyListView extends ListView {

	public HandyListView(Context context) {
		this(context, null);
	}

	public HandyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setCacheColorHint(0);
	}
}
