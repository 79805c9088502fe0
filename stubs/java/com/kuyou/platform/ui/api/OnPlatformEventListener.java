package com.kuyou.platform.ui.api;

import android.os.Bundle;

/**
 * Stand-in for OnPlatformEventListener of the Kugou (KuYou) platform SDK: KYPlatform's events, a
 * code with its extras (see KYPlatform for the codes sent).
 */
public interface OnPlatformEventListener {

	void onEventOccur(int code, Bundle extra);
}
