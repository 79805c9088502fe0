package com.talvetra.gamesdk.api;

import com.talvetra.gamesdk.bean.MDKMessage;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKArrayList;
import com.talvetra.gamesdk.util.MDKError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageFetcher extends BaseAPI
{
  private static MessageFetcher instance = null;
  boolean fetching;

  private MessageFetcher()
  {
    this.fetching = false;
  }

  static MessageFetcher getInstance() {
    if (instance == null) {
      instance = new MessageFetcher();
    }
    return instance;
  }

  MDKArrayList<MDKMessage> fetchMessages() throws MDKException
  {
    setFetching(true);
    MDKMessage message = null;
    MDKArrayList<MDKMessage> messageList = new MDKArrayList<>();
    String resultString = doPostWithToken("https://game-api.sdk-host.example/game/2/message", null);
    try
    {
      JSONObject object = new JSONObject(resultString);
      JSONArray pushJson = object.getJSONArray("data");
      if ((pushJson == null) || (0 == pushJson.length())) {
        return null;
      }
      for (int i = 0; i < pushJson.length(); i++) {
        JSONObject json = pushJson.optJSONObject(i);
        message = new MDKMessage();
        message.setId(json.getString("id"));
        message.setAppId(json.optString("appid"));
        message.setMomoId(json.optString("momoid"));
        message.setType(json.optString("type"));
        message.setContent(json.getString("content"));
        message.setTime(json.getString("time"));
        message.setVersion(json.getString("version"));

        messageList.add(message);
      }
    } catch (JSONException e) {
      setFetching(false);
      throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
    }
    setFetching(false);
    return messageList;
  }
  void setFetching(boolean flag) {
    this.fetching = flag;
  }
  boolean isFetching(){
	  return fetching;
  }
}
