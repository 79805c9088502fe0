package com.talvetra.gamesdk.api;

import android.content.Context;

/**
 * Finds the app's resources by type and name, so the SDK needs no R of its own; 0 when absent.
 */
class ResUtil {

	static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	static int getResourceId(Context context, String type, String name) {
		return getIdentifier(context, type, name);
	}
}
