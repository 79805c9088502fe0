package com.alritra.jscall;

/**
 * Sink of the commands a page of an SDK web screen sends to Java (the union-pay page's
 * _javascript_4_java_.exec(json) in AlriTraMainActivity).
 */
public abstract class SDKOnJSCall {

	public abstract void OnJSCmd(String json);
}
