package com.alritra.gamesdk.model;

/** 钻石列表应答 */
public class DiamondList {
	public ListResult result;

	public static class ListResult {
		public DiamondInfo info;
	}
}
