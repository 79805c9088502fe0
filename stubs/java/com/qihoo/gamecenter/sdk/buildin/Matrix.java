package com.qihoo.gamecenter.sdk.buildin;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

/**
 * Stand-in for Matrix of the Qihoo 360 game SDK, which runs the SDK function named by the intent's
 * "function_code" and answers JSON. Login (1) and account switch (14) sign in a user whose qid is
 * made from the app's package, with a fresh access token, or, asked for response_type "code",
 * with that user's authorization code; the pay auth code (60) is given to a signed-in user. There
 * is no 360 pay or social service: pay (2) answers error_code 1 (failed) and every other function
 * error_code 1 as well.
 */
public class Matrix {

	private static String qid;

	public static void init(Activity activity, boolean landscape, IDispatcherCallback callback) {
		callback.onFinished("{\"errno\":0}");
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		execute(activity, intent, callback);
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		int function = intent.getIntExtra("function_code", 0);
		if (function == 1 || function == 14) {
			qid = String.valueOf(activity.getPackageName().hashCode() & 0x7fffffff);
			if ("code".equals(intent.getStringExtra("response_type"))) {
				callback.onFinished("{\"errno\":0,\"data\":{\"code\":\"c" + qid + "\"}}");
				return;
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			callback.onFinished(String.format("{\"errno\":0,\"data\":{\"access_token\":\"%s\","
					+ "\"user_login_res\":{\"errno\":0,\"data\":{\"qid\":\"%2$s\",\"nick\":\"360用户%2$s\","
					+ "\"accessinfo\":{\"user_me\":{\"id\":\"%2$s\",\"name\":\"360用户%2$s\",\"avatar\":\"\"}}}}}}",
					token, qid));
		} else if (function == 60 && qid != null) {
			callback.onFinished("{\"error_code\":\"0\",\"content\":{\"code\":\""
					+ UUID.randomUUID().toString().replace("-", "") + "\"}}");
		} else {
			callback.onFinished("{\"error_code\":1,\"error_msg\":\"360服务不可用(" + function + ")\"}");
		}
	}

	public static void destroy(Activity activity) {
		qid = null;
	}
}
