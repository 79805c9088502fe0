package com.alritra.game.web;

/**
 * Sink for one WebView's JS commands; the id is the web id the view is currently used under.
 */
public abstract class OnJSCall {
	String id = "";

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public abstract void OnJSCmd(String jscmd);
}
