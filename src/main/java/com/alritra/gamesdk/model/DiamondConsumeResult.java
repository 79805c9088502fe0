package com.alritra.gamesdk.model;

/** 钻石消耗应答 */
public class DiamondConsumeResult {
	public ResultError error;
	public Object result;
}
