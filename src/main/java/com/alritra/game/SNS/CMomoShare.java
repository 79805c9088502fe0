/*
 * Bridges the game's JSON commands to the Momo SDK wrapper and carries that SDK's answers back to
 * the game as JSON. Process reads cmd and params and calls one request method, which posts the
 * Momo call to the main activity's UI thread. Results arrive through the onShareOb callbacks,
 * which build a {"share":"momo","cmd":...,"params":...} object and hand its string to
 * ShareWrapper.nativeOnCall, most of them from the GL thread. Requests that expect a reply first
 * store this instance in the shared static Momo.ob, or pass it directly, so the callbacks land on
 * this object.
 */
package com.alritra.game.SNS;

import android.app.Service;
import android.os.Vibrator;

import com.alritra.game.main.CWndBridge;
import com.alritra.game.tools.CValid;
import com.alritra.gamecenter.android.third.Momo;
import com.alritra.gamescenter.android.SNS.momo.eShareAction;
import com.alritra.gamescenter.android.SNS.momo.onShareOb;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMomoShare implements onShareOb {
	
	static String TAG = CMomoShare.class.getSimpleName();

	/**
	 * Each branch reads its keys with JSONObject getters that throw on a missing key or wrong
	 * type, so such input lands in the catch below and the command is dropped after a log line; a
	 * cmd matching no branch is ignored with no log. Example:
	 * {"cmd":"getRandList","params":{"type":-1}} reaches getRank(-1).
	 */
	public void Process( JSONObject  joIn ) {

		try {
			String cmd = joIn.getString("cmd");
			
			if (cmd.equals("invitate")) {

				JSONObject joParam = joIn.getJSONObject("params");
				// friendID is optional; left as the empty string, it makes invitate share with
				// type 2 instead of 1.
				String strID = "";
				
				if (joParam.has("friendID")) {
					strID = joParam.getString("friendID");
				}
				
				String strContent = joParam.getString("content");
				
				invitate(strContent, strID);
			
			} else if (cmd.equals("gameWin")) {

				JSONObject joParam = joIn.getJSONObject("params");
				// Both keys are read before gameWin runs, so a command missing degree sends
				// nothing, not even the coin.
				int coin = joParam.getInt("coin");
				int degree = joParam.getInt("degree");

				gameWin(coin, degree);
			
			} else if (cmd.equals("addFriend")) {
				
				JSONObject joParms = joIn.getJSONObject("params");
								
				String strID = joParms.getString("friendID");
								
				addFriend(strID);
				
			} else if (cmd.equals("getRandList")) {
				
				JSONObject joParms = joIn.getJSONObject("params");
				int nType = joParms.getInt("type");
				getRank(nType);
				
			} else if (cmd.equals("feedback")) {
				
				feedback();
				
			} else if (cmd.equals("loginOut")) {
				
				loginOut();
				
			} else if (cmd.equals("detailBoard")) {
				
				detailBoard();
				
			} else if (cmd.equals("shake")) {
				Log.d(TAG, "shake...");
				
				// Runs on the calling thread, unlike the other commands, and takes its activity
				// from AlriTra.getAct rather than CWndBridge.
				Vibrator vib = (Vibrator) AlriTra.getAct().getSystemService(Service.VIBRATOR_SERVICE);
				// Pattern {10,1000} with repeat index -1: wait 10 ms, vibrate for 1000 ms, then
				// stop without repeating.
				vib.vibrate(new long[]{10,1000}, -1);
			}
		} catch (JSONException  e) {
			Log.e(TAG, "Wrong MomoShare cmd");
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取排行榜
	 * 
	 * @param nType
	 *            : -1 获取好友列表，其他为排行榜类型
	 */
	public void getRank(final int nType) {
		// -1 asks for the invite friend list, answered through onFriend; any other value asks for
		// that type's scorer list, answered through onRank with the same type.
		Log.d(TAG, "getRank...");
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Set on the UI thread just before the request so the reply reaches this instance;
				// Momo.ob is one static slot, so the latest caller replaces any earlier one.
				Momo.ob = CMomoShare.this;

				if (-1 == nType) {

					Log.d(TAG, "momo getFriendList");
					Momo.getInviteFriendsList();

				} else {

					Log.d(TAG, "nType is " + nType);
					Momo.getScorerList(nType);
				}
			}
		});
	}

	public void feedback() {
		Log.d(TAG, "feedback...");
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Momo.feedback();
			}
		});
	}

	public void detailBoard() {
		Log.d(TAG, "detailBoard...");
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Momo.detailBoard();
			}
		});
	}

	public void loginOut() {
		Log.d(TAG, "loginOut...");
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Momo.loginOut();
			}
		});
	}

	public void addFriend(final String strID) {
		Log.d(TAG, "add Friends...");
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				Momo.ob = CMomoShare.this;
				Momo.addFriends(CMomoShare.this, strID);
				
			}
		});
	}

	public void invitate(final String content, final String strID) {
		Log.d(TAG, "invitate " + content);
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				int nType = 1;
				
				// When CValid.IsValidString rejects the ID (null or empty included), the type
				// becomes 2, logged as a share to MOMO; a valid ID keeps type 1. The outcome
				// returns through onAnswer.
				if (!CValid.IsValidString(strID)) {
					
					nType = 2;
					Log.d(TAG, "Share type is share 2 MOMO");
				}
				
				Momo.shareFriends(CMomoShare.this, strID, content, nType, null);
				
			}
		});
	}

	public void gameWin(final int coin, final int degree) {
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				Log.d(TAG, "Gamewin!!!!!!!!!");
				Momo.setScorer(coin, degree);
				
			}
		});
	}

	public void getPic(final String id) {
		// A null or empty ID returns before anything is posted, so no avatar request is made.
		if (id == null || id.equals("")) {
			return;
		}

		Log.d(TAG, "getPic " + id);
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Momo.ob = CMomoShare.this;
				Momo.getAvator(id);
			}
		});
	}

	/**
	 * 
	 * @param nType
	 *            收到的排行榜的类型
	 */
	public void setRank(final String rank, final int nType) {
		// rank must be JSON array text, or the JSONException is logged and nothing reaches the
		// game. Example: rank "[...]" with type 3 sends
		// {"share":"momo","cmd":"setRank","params":{"RankType":3,"rank":[...]}}.
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				
				Log.d(TAG, "rank is " + rank);
				try {
					JSONObject joCall = new JSONObject();
					joCall.put("share", "momo");
					joCall.put("cmd", "setRank");
					JSONObject joParms = new JSONObject();
					joParms.put("RankType", nType);
					
					JSONArray joArray = new JSONArray(rank);
					joParms.put("rank", joArray);
					joCall.put("params", joParms);
					ShareWrapper.getInstance().nativeOnCall(joCall.toString());
					Log.d(TAG, "rank type " + nType + " and set rank "+ rank);
				} catch (JSONException e) {
					Log.e(TAG, "mom rank json format err!!!!!!!!");
					e.printStackTrace();
				}
			}
		});
	}

	public void setCity(final String city) {
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "city is " + city);
				try {
					JSONObject joCall = new JSONObject();
					joCall.put("share", "momo");
					joCall.put("cmd", "setCity");
					JSONObject joParms = new JSONObject();
					joParms.put("city", city);
					joCall.put("params", joParms);
					ShareWrapper.getInstance().nativeOnCall(joCall.toString());
					Log.d(TAG, "city is " + city);
				} catch (JSONException e) {
					Log.e(TAG, "mom city json format err!!!!!!!!");
					e.printStackTrace();
				}
			}
		});
	}

	public void setPayEnd() {
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {

				Log.d(TAG, "setPayEnd");
				try {
					JSONObject joCall = new JSONObject();
					joCall.put("share", "momo");
					joCall.put("cmd", "setPayEnd");

					// No params key is added; the game receives only share and cmd.
					ShareWrapper.getInstance().nativeOnCall(joCall.toString());

				} catch (JSONException e) {
					Log.e(TAG, "mom setPayEnd json format err!!!!!!!!");
					e.printStackTrace();
				}
			}
		});
	}

	public void setFriends(final String friends) {
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "set friends " + friends);
				try {

					JSONObject joCall = new JSONObject();
					joCall.put("share", "momo");
					joCall.put("cmd", "setRank");
					JSONObject joParams = new JSONObject();
					// Reuses cmd setRank with RankType -1, so the game tells friend lists from
					// ranks by that value; here the payload must be a JSON object, not an array,
					// and a parse failure is swallowed without a log line.
					joParams.put("RankType", -1); /* -1表示好友排行 */

					JSONObject jFriend = new JSONObject(friends);
					joParams.put("rank", jFriend);
					joCall.put("params", joParams);
					ShareWrapper.getInstance().nativeOnCall(joCall.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void setMe(final String me) {
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				
				try {
					JSONObject joCall = new JSONObject();
					joCall.put("share", "momo");
					joCall.put("cmd", "setRank");
					JSONObject joParams = new JSONObject();
					// RankType -2 marks the player's own entry; the log after the try runs whether
					// or not the send succeeded.
					joParams.put("RankType", -2);

					JSONObject jMe = new JSONObject(me);
					joParams.put("rank", jMe);

					joCall.put("params", joParams);

					ShareWrapper.getInstance().nativeOnCall(joCall.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Log.d(TAG, "set me " + me);

			}
		});
	}

	public void setAnswer(final int nType, final int nRe) {
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject joCall = new JSONObject();
					joCall.put("share", "momo");
					joCall.put("cmd", "setAns");
					JSONObject joParams = new JSONObject();
					joParams.put("type", nType);
					joParams.put("return", nRe);
					joCall.put("params", joParams);
					ShareWrapper.getInstance().nativeOnCall(joCall.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 实现 Momo 的回调接口
	 */
	@Override
	public void onFriend(String str) {
		Log.d(TAG, "MOMO friends come back " + str);
		setFriends(str);
	}

	@Override
	public void onRank(String str, int nType) {
		Log.d(TAG, "MOMO onRank come back " + str);
		setRank(str, nType);
	}
	
	@Override
	public void onLoginErr(final int code) {
		
		CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "loginErr is " + code);
				try {
					JSONObject joCall = new JSONObject();
					joCall.put("share", "momo");
					joCall.put("cmd", "loginErr");
					JSONObject joParams = new JSONObject();
					joParams.put("code", code);
					joCall.put("params", joParams);
					ShareWrapper.getInstance().nativeOnCall(joCall.toString());
				} catch (JSONException e) {
					Log.e(TAG, "mom city json format err!!!!!!!!");
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onAnswer(String strID, eShareAction eact, int ere) {
		
		JSONObject joCall = new JSONObject();
		JSONObject joParams = new JSONObject();
		
		try {
			
			// eShare2Friend gives type 2, eShare2Global type 3, any other action type 1; return is
			// 1 only when ere equals eShareAction.SUCC, else 0. Example: a failed global share
			// sends {"type":3,"return":0,"errMsg":""}, built on whatever thread the SDK calls
			// from.
			int nType = 1;
			
			if (eact == eShareAction.eShare2Friend) {
				nType = 2; /* 分享给好友 */
				
			} else if (eact == eShareAction.eShare2Global) {
				nType = 3; /* 分享到全球 */
			}
			
			joParams.put("type", nType);
			
			int nRe = 0;
			
			if (ere == eShareAction.SUCC) {
				nRe = 1;
			}
			
			joParams.put("return", nRe);
			joParams.put("errMsg", "");
			joCall.put("params", joParams);
			
			joCall.put("share", "momo");
			joCall.put("cmd", "setAns");
			
			ShareWrapper.getInstance().nativeOnCall(joCall.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAvator(String strID, String strPic) {
		Log.d(TAG, "STRID is " + strID + " and strPic is " + strPic);
	}

	@Override
	public void onCity(String city) {
		Log.d(TAG, "city is " + city);
		
		// A null city stops here, so setCity never sends one; an empty string still goes through.
		if (city != null) {
			setCity(city);
		}
	}

	@Override
	public void onPayEnd() {
		setPayEnd();
	}

	/**
	 * The argument must be JSON object text, since setMe parses it and sends it as RankType -2.
	 */
	@Override
	public void onMe(String strID) {
		Log.d(TAG, "str ID is " + strID);
		setMe(strID);
	}
}
