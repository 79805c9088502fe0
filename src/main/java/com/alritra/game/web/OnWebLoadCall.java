package com.alritra.game.web;

/**
 * Told when a WebView has finished loading a page.
 */
public interface OnWebLoadCall {
	void OnFinish();
}
