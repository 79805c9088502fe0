package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.widget.ListView;

/**
 * ListView of the SDK's list screens (the FAQ list), built in code.
 */
public class HandyListView extends ListView {

	public HandyListView(Context context) {
		super(context);
	}
}
