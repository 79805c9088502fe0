package com.talvetra.gamesdk.util;

import java.util.ArrayList;

/**
 * A page of a server list: whether more remain, the total count and the list's version.
 */
public class MDKArrayList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
	private boolean remain;
	private int totalCount;
	private int profileVersion;

	public boolean isRemain() {
		return remain;
	}

	public void setRemain(boolean remain) {
		this.remain = remain;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getProfileVersion() {
		return profileVersion;
	}

	public void setProfileVersion(int profileVersion) {
		this.profileVersion = profileVersion;
	}
}
