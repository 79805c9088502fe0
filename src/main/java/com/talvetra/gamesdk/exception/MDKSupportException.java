package com.talvetra.gamesdk.exception;

/**
 * The installed client app is missing or too old for the asked feature.
 */
public class MDKSupportException extends Exception {
	private static final long serialVersionUID = 1L;

	public MDKSupportException() {
		super("客户端版本过低，请升级");
	}
}
