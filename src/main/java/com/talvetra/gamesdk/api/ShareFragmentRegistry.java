package com.talvetra.gamesdk.api;

import java.util.Map;

/**
 * The share screen's pages: 0 the friend list, 1 the group list.
 */
class ShareFragmentRegistry {
	private final Map<Integer, BaseFragment> fragments;

	ShareFragmentRegistry(Map<Integer, BaseFragment> fragments) {
		this.fragments = fragments;
	}

	void registerFragments() {
		fragments.put(0, ShareListFragment.newInstance(false));
		fragments.put(1, ShareListFragment.newInstance(true));
	}
}
