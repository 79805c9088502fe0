/*
 * Builds intents that open three screens of another installed app: a community page, a user
 * profile and a group profile. Each method first reads the installed app's version code from
 * AppEnv and throws MDKSupportException below a per-screen minimum. It then targets that app's
 * package and attaches the caller's package name, the app id, app secret and token from
 * AuthTokenStore, and a fixed SDK version. The caller starts the returned intent itself.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvetra.gamesdk.exception.MDKSupportException;

/**
 * <b>功能描述：</b>调用系统其他activity api<br>
 * 
 */
public class MDKLaunch {

	/**
	 * Logger tied to this instance; only the group intent writes debug output through it.
	 */
	Log4Android	logger	= new Log4Android(this);

	/**
	 * <b>功能描述：</b>获取进入游戏贴吧的意图，通过此意图跳转到游戏贴吧<br>
	 * 
	 * @param context
	 *        上下文
	 * 
	 * @return Intent 用户提供的activity，启动游戏贴吧
	 * 
	 */
	public Intent getMomobaActivityIntent(Context context) throws MDKSupportException {
		// Below version code 98 the method throws before any intent or extra is built.
		if (AppEnv.getInstance().getMomoVersionCode() < 98) {
			throw new MDKSupportException();
		}
		Intent intent = new Intent("com.talvetra.momo.action.TIEBA");
		intent.setPackage("com.talvetra.momo");
		intent.putExtra("packagename", context.getPackageName());
		intent.putExtra("appid", AuthTokenStore.getInstance().getAppId());
		intent.putExtra("appsecret", AuthTokenStore.getInstance().getAppSecret());
		intent.putExtra(MDKIntentKey.TOKEN, AuthTokenStore.getInstance().getToken());
		// The SDK version extra is the fixed int 154, the same value every intent here carries.
		intent.putExtra(MDKIntentKey.SDKVERSION, 154);
		return intent;
	}

	/**
	 * <b>功能描述：</b>获取进入用户个人信息页的意图，通过此意图跳转到用户个人信息页面<br>
	 * 
	 * @param userId
	 *        用户id
	 * @param context
	 *        上下文
	 * 
	 * @return Intent 用户提供的activity，启动用户信息页
	 * 
	 */
	public Intent getUserProfileActivityIntent(String userId, Context context) throws MDKSupportException {
		if (AppEnv.getInstance().getMomoVersionCode() < 203) {
			throw new MDKSupportException();
		}
		Intent intent = new Intent("com.talvetra.momo.action.USERPROFILE");

		intent.setPackage("com.talvetra.momo");
		intent.putExtra("packagename", context.getPackageName());
		intent.putExtra("appid", AuthTokenStore.getInstance().getAppId());
		intent.putExtra("appsecret", AuthTokenStore.getInstance().getAppSecret());
		intent.putExtra(MDKIntentKey.TOKEN, AuthTokenStore.getInstance().getToken());
		intent.putExtra(MDKIntentKey.SDKVERSION, 154);

		// The user id is the only extra beyond the shared set and is stored as given.
		intent.putExtra(MDKIntentKey.USERID, userId);

		return intent;
	}

	/**
	 * <b>功能描述：</b>获取进入群组的意图<br>
	 * 
	 * @param groupId
	 *        群id
	 * @param context
	 *        上下文
	 * 
	 * @return Intent 用户提供的activity，启动群组成功
	 * 
	 */
	public Intent getGroupProfileActivityIntent(String groupId, Context context) throws MDKSupportException {
		if (AppEnv.getInstance().getMomoVersionCode() < 113) {
			logger.debug("getGroupProfileActivityIntent MDKSupportException");
			throw new MDKSupportException();
		}

		// The group screen is reached by a VIEW intent whose data URI names the target, e.g.
		// groupId "g1" gives the goto value "[GroupProfile|goto_group_profile|g1]".
		String data_prev = "momochat://app.example?goto=";
		String data = data_prev + "[" + "GroupProfile" + "|" + "goto_group_profile" + "|" + groupId + "]";
		logger.debug("data=====" + data);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage("com.talvetra.momo");
		intent.setData(Uri.parse(data));

		intent.putExtra("packagename", context.getPackageName());
		intent.putExtra("appid", AuthTokenStore.getInstance().getAppId());
		intent.putExtra("appsecret", AuthTokenStore.getInstance().getAppSecret());
		intent.putExtra(MDKIntentKey.TOKEN, AuthTokenStore.getInstance().getToken());
		intent.putExtra(MDKIntentKey.SDKVERSION, 154);

		// The group id travels both inside the URI and as the GROUPID extra.
		intent.putExtra(MDKIntentKey.GROUPID, groupId);

		return intent;

	}
}
