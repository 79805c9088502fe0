package com.talvetra.gamesdk.util;

/**
 * Where the share screen sends to; the number is the screen's share_type (0 friend, 1 group,
 * 2 feed).
 */
public enum MDKShareViewType {
	MDKShareViewTypeFriend, MDKShareViewTypeGroup, MDKShareViewTypeFeed;

	/** The type of the given share_type; out of range gives null. */
	public static MDKShareViewType getShareType(int type) {
		return type >= 0 && type < values().length ? values()[type] : null;
	}
}
