package com.talvetra.gamesdk.api;

import java.util.Map;

/**
 * Fills the share screen's page map: page 0 lists the friends, page 1 the groups.
 */
class ShareFragmentRegistry {
	private Map<Integer, BaseFragment> fragments;

	ShareFragmentRegistry(Map<Integer, BaseFragment> fragments) {
		this.fragments = fragments;
	}

	void registerFragments() {
		fragments.put(0, ShareTargetFragment.newInstance(ShareTargetFragment.TARGET_FRIEND));
		fragments.put(1, ShareTargetFragment.newInstance(ShareTargetFragment.TARGET_GROUP));
	}
}
