package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.widget.ListView;

/**
 * ListView the SDK screens build in code.
 */
public class HandyListView extends ListView {

	public HandyListView(Context context) {
		super(context);
	}
}
