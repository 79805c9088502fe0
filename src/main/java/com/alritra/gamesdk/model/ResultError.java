package com.alritra.gamesdk.model;

/** 应答中的 error：{"code":n,"info":".."} */
public class ResultError {
	public int code;
	public String info;

	@Override
	public String toString() {
		return "ResultError [code=" + code + ", info=" + info + "]";
	}
}
