/*
 * Reads a share command's params, Base64-encodes the whole params object into a share URL and
 * picks the text to go with it; a missing or mistyped key makes a getter throw, and the catch logs
 * and stops.
 */
package com.alritra.game.SNS;

import com.alritra.gamesdk.util.Base64;
import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CWeixinShare {

	static String TAG = CWeixinShare.class.getSimpleName();

	public void Process(JSONObject joIn) {
		Log.d(TAG, "Weixin Share process begin...." + joIn.toString());
		try {
			String cmd = joIn.getString("cmd");
			if (cmd.equals("share")) {

				JSONObject joParam = joIn.getJSONObject("params");
				int nResult = joParam.getInt("result");
				Log.d(TAG, "Weixin Share result is " + nResult);
				String strPrize = joParam.getString("prize");
				Log.d(TAG, "Weixin Share prize is " + strPrize);

				String strTime = joParam.getString("time");
				Log.d(TAG, "Weixin Share Time is " + strTime);

				String strRoom = joParam.getString("match");
				Log.d(TAG, "Weixin Share title is " + strRoom);

				int gameType = joParam.getInt("type");

				Log.d(TAG, "Weixin Share Game type is " + gameType);

				int nType = joParam.getInt("shareType");
				Log.d(TAG, "Weixin Share type is " + nType);

				// 生成分享链接
				String strUrlParam = joParam.toString();
				// getBytes uses the platform default charset, so any non-ASCII text in params
				// becomes that charset's bytes before Base64.
				String strBase = Base64.encode(strUrlParam.getBytes());

				String strUrl = "http://www.game.example/fenxiang/index.html?json="
						+ strBase;

				Log.d(TAG, "Share URL is " + strUrl);

				// A match named 大满贯 or 春天 overrides the type rule below; otherwise, for example,
				// result 8 with type 0 gives 打出8倍，小意思~.
				if (1 == gameType) {
					strPrize = "斗地主还有比赛啊，有点儿意思！";
				} else {
					strPrize = "打出"+nResult + "倍，小意思~";
				}

				if (strRoom.equals("大满贯")) {
					strPrize = "哈哈哈，哈哈哈哈~";
				}

				if (strRoom.equals("春天")) {
					strPrize = "赢了个春天，人品爆棚有木有~！";
				}

				if (0 == nType) {/* 微信好友分享 */
					String strContent = strRoom + strPrize;
				}

			}
		} catch (JSONException e) {
			Log.e(TAG, "Wrong WeixinShare cmd");
			e.printStackTrace();
		}
	}

}
