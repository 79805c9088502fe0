package com.talvetra.gamesdk.util;

import com.talvetra.gamesdk.bean.MDKUser;

/**
 * A ranking in the server's order, with the signed-in user's rank and score; the area ranking
 * also names the area (null for the others).
 */
public class MDKRankList extends MDKArrayList<MDKUser> {
	private static final long serialVersionUID = 1L;
	private int myRank;
	private float score;
	private String areaName;
	private int areaId;

	public int getMyRank() {
		return myRank;
	}

	public void setMyRank(int myRank) {
		this.myRank = myRank;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	@Override
	public String toString() {
		return "MDKRankList [myRank=" + myRank + ", score=" + score + ", area=" + areaName + ", total="
				+ getTotalCount() + ", " + super.toString() + "]";
	}
}
