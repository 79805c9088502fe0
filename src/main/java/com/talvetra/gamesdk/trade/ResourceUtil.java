package com.talvetra.gamesdk.trade;

import android.content.Context;

/**
 * Finds the app's resources by type and name, so the trade screens need no R of their own; 0 when
 * absent.
 */
class ResourceUtil {

	static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	static int getIdentifier(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}
}
