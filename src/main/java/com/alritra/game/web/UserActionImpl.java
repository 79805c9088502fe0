package com.alritra.game.web;

import com.alritra.game.main.CWndBridge;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview message and method callback
 */
public class UserActionImpl {

    public UserActionImpl() {
    }

    /*
     * get user info from app
     * FORMAT success:
     * {
     * "appId":"asdf",
     * "clientId":"fsdfef",
     * "authcode":"",
     * "account":"",
     * "uid":""
     * }
     */
    public void getUserInfo(String json) {
        Log.i("feedback", "getUserInfo");
        CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("appId", AlriTra.getAppId());
                    jsonObject.put("clientId", AlriTra.getClientId());
                    jsonObject.put("authcode", AlriTra.getAuthCode());
                    jsonObject.put("account", "");
                    jsonObject.put("uid", AlriTra.getUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = jsonObject.toString();
                Log.i("feedback", jsonString);
            }
        });

    }


    /*
     * log the feedback url request on the UI thread
     */
    public void getUrlFeedback(String json) {
        CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("feedback", "getUrlFeedback");
            }
        });
    }

}
