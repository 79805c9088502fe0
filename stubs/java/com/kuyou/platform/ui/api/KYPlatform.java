package com.kuyou.platform.ui.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.kuyou.platform.core.api.entity.User;
import com.kuyou.platform.core.api.interfaces.DynamicParamsProvider;

/**
 * Stand-in for KYPlatform of the Kugou (KuYou) platform SDK. Entering the game, the user centre or
 * registration signs in a user made from the app's package and the game's server id and role name,
 * and reports event 1 (entered), 3 (account changed) or 7 (registered) with the User as
 * "extra_user". There is no recharge here: the recharge centre reports event 9 (recharge failed),
 * never 8 (recharged).
 */
public class KYPlatform {

	private static OnPlatformEventListener listener;
	private static DynamicParamsProvider provider;
	private static User user;

	public static void init(Activity activity, OnPlatformEventListener eventListener,
			DynamicParamsProvider paramsProvider) {
		listener = eventListener;
		provider = paramsProvider;
	}

	public static void showWelcomeDialog(Activity activity) {
		Toast.makeText(activity, "欢迎回来，" + (user != null ? user.getNickName() : ""),
				Toast.LENGTH_SHORT).show();
	}

	public static void enterGame(Activity activity) {
		signIn(activity, 1);
	}

	public static void enterUserCenter(Activity activity) {
		signIn(activity, 3);
	}

	public static void enterRegister(Activity activity) {
		signIn(activity, 7);
	}

	public static void enterRechargeCenter(Activity activity, int amount) {
		Bundle extra = new Bundle();
		extra.putInt("amount", amount);
		extra.putString("orderId", provider.createNewOrderId());
		listener.onEventOccur(9, extra);
	}

	private static void signIn(Activity activity, int event) {
		String id = Integer.toHexString(
				(activity.getPackageName() + "#" + provider.getServerId()).hashCode());
		user = new User("ky" + id, provider.getRoleName());
		Bundle extra = new Bundle();
		extra.putSerializable("extra_user", user);
		listener.onEventOccur(event, extra);
	}
}
