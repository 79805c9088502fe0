package com.talvetra.gamesdk.exception;

/**
 * Error of an SDK call. The code is one of util/MDKError's: 40xxx from the client, 30xxx as the
 * server's "ec"; a wrapped exception carries code 0 (callers read that as 40100) and its message.
 */
public class MDKException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errorCode;

	public MDKException(int code, String msg) {
		super(msg);
		this.errorCode = code;
	}

	public MDKException(int code, String msg, Throwable cause) {
		super(msg, cause);
		this.errorCode = code;
	}

	public MDKException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "MDKException [" + errorCode + "] " + getMessage();
	}
}
