package com.alritra.game.main;

import android.content.Context;

/**
 * What the application hands CAppBridge: the process-wide Context.
 */
public interface IAppContextOb {
	Context getContext();
}
