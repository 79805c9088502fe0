/*
 * Implements the Tencent Weibo flavour of the CWeibo client, keeping the session token and profile
 * in Util's shared persistence. The constructor sets isAuth from the stored token and expiry time.
 * Authorize either reports success at once or registers a callback with the CTXMgr singleton and
 * starts the NewAuthorize activity. at and Share read ACCESS_TOKEN to build an AccountModel, and a
 * result flagged as expired clears isAuth and restarts Authorize. getUser parses the JSON stored
 * under USERINFO.
 */
package cn.com.dorrelix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.telritor.onWeiboCall;
import cn.com.dortetra.CWeibo;
import cn.com.dortetra.CWeiboUser;
import cn.com.dortetra.SNSEnum;

import com.google.gson.Gson;
import com.tencent.weibo.sdk.android.api.FriendAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

import java.io.Serializable;

/**
 * Tencent Weibo client. The token and its expiry live in shared persistence through Util. isAuth
 * is assigned in the constructor, and cleared on logout or when the server finds the token expired.
 */
public class CTXWeibo extends CWeibo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Used for every persistence read and write and as the launcher of the authorization activity.
	 */
	Context context ;
	/**
	 * appid and secret are only forwarded to auth by Authorize.
	 */
	long appid;
	String secret;
	static String TAG = CTXWeibo.class.getName();
	/**
	 * Set once in the constructor, cleared by UnAuthorize or an expired result, and gates at and
	 * Share.
	 */
	boolean isAuth;
	
	
	public CTXWeibo(Context c,long aid,String pwd)
	{
		context = c;
	    appid = aid;
		secret = pwd;
		// The session counts as valid only if the token is a valid string and the stored expiry,
		// in milliseconds, is still in the future. For example, an expiry one second ahead yields
		// true, and one second behind yields false.
		String token = Util.getSharePersistent(context, "ACCESS_TOKEN");
	    long etime = Util.getSharePersistentLong(context, "EXPIRES_IN_DETAIL_TIME");
	    if(SDKValid.IsValidString(token) && (System.currentTimeMillis() < etime) )
				isAuth = true;
		else
				isAuth = false;
	}
	
	
	@Override
	public void Authorize(onWeiboCall call) {
		// Already authorized means no activity is launched, and the caller gets onSucc straight
		// away.
		if(isAuth)
		     call.onSucc("已授权");
		else
		     auth(appid,secret,call);
	}

	@Override
	public boolean isAuthed() {
		
		 return isAuth;
	}


	@Override
	public void UnAuthorize() {
		// Wipes the shared persistence that the constructor, at and Share read, so the next
		// constructor sees no token.
		Util.clearSharePersistent(context);
		isAuth = false;
		SDKToast.Toast("注销成功");
	}
	
	
	
	@Override
	public void at(String rname,final onWeiboCall call) {
		
		// The caller first gets onErr and then, through Authorize, possibly a later onSucc. The
		// follow request itself is not retried.
		if(!isAuth)
		{
			call.onErr("请先授权");
		    Authorize(call);
		}
		else
		{
				String token = Util.getSharePersistent(context, "ACCESS_TOKEN");
		        AccountModel account = new AccountModel(token);
		        FriendAPI friend = new FriendAPI(account);
		        HttpCallback mCallBack = new HttpCallback() {
		           
					public void onResult(Object object) {
		                ModelResult result = (ModelResult) object;
		                // Expiry is checked before success, so a stale token triggers
		                // re-authorization instead of an ordinary error message.
		                if (result.isExpires())//登陆已过期
		                {
		                	call.onErr("已过期，请重新登录");
		                	isAuth = false;
		                	Authorize(call);
		                }
		                else  if (result.isSuccess()) {
		                    SDKToast.Toast("关注腾讯微博成功");
		                } else {
		                	call.onErr(result.getError_message());
		                }
		            }
		        };
		        
		        // Sends the follow request for rname in json format, and the outcome arrives
		        // asynchronously in mCallBack.
		        friend.addFriend(context, "json", rname,null, mCallBack, null, 4);
		}
	}
	
	


@Override
public void Share(String content,String pic,final onWeiboCall call) {
	
	// The token is read before the auth check but used only on the authorized branch.
	String token = Util.getSharePersistent(context, "ACCESS_TOKEN");
	if(!isAuth)
	{
		call.onErr("请先授权");
	    Authorize(call);
	}
	else
	{
	        AccountModel account = new AccountModel(token);
	        WeiboAPI api = new WeiboAPI(account);
	        HttpCallback mCallBack = new HttpCallback() {

				public void onResult(Object object) {
	                ModelResult result = (ModelResult) object;
	                if (result.isExpires())//登陆已过期
	                {
	                	call.onErr("已过期，请重新登录");
	                	isAuth = false;
	                	Authorize(call);

	                }
	                else if (result.isSuccess()) {
	                	    SDKToast.Toast("转播成功");
	                } else {
	                    SDKToast.Toast(result.getError_message());
	                }
	            }
	        };
	        

	       try
	       {
	        	// A pic starting with "http" is reposted through reAddWeibo. Anything else is
	        	// treated as a local path, loaded with PicUtils.LoadImg and posted with addPic at
	        	// coordinates 0.0, 0.0.
	        	if(pic.startsWith("http"))
	        		api.reAddWeibo(context, content, pic, "", "", "", "", mCallBack, null, 4);
	        	else
	        	   api.addPic(context, content,"json", 0.0, 0.0,PicUtils.LoadImg(pic), 0, 0, mCallBack, null, 4);
	      
	       }
	       catch(Exception e)
	       {
				// Any exception, including a null pic or a failed image load, is printed and then
				// leads to a new Authorize call instead of an error callback.
				e.printStackTrace();
				Authorize(call); 
	       }
		}
}


	@Override
	public String  UserInfo() {
		
		// Returns the raw string stored under USERINFO. Nothing in this class writes that key.
		String data = Util.getSharePersistent(context, "USERINFO");
		return data;
	}
	
	
	
    /**
     * 授权流程，启动授权页面
     */
    private void auth(long appid,String app_secket,final onWeiboCall call) {
    	// The callback is registered before the activity starts, so the authorization result can
    	// reach call through CTXMgr.
    	CTXMgr.getins().setCall(new ontx() {
			@Override
			public void onUp(String data) {
				
				if(call != null)
				   call.onSucc(data);
			}
		});
    	//启动一个 Activity
    	Intent intent = new Intent();
    	intent.setClass(context, NewAuthorize.class);
    	// The app key and redirect URI come from ThirdSDKConfig, not from the appid and app_secket
    	// parameters.
    	intent.putExtra("APP_KEY", ThirdSDKConfig.getStringData("TXWBAPPKEY"));
    	intent.putExtra("REDIRECT_URI", ThirdSDKConfig.getStringData("TXWBAPPURL"));
    	context.startActivity(intent);


    }

    /**
     * 处理腾讯微博OAuth2.0方式认证通过之后的逻辑，一般用于存储TOKEN信息
     */
    public void onAuthPassed(String name, WeiboToken token) {
    	
        Log.d(TAG, "name is " + name);
        Log.d(TAG, "token received");
        SDKToast.Toast("passed");
        // ACCESS_TOKEN is the key that the constructor, at and Share read back.
        Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
        Util.saveSharePersistent(context,
                "EXPIRES_IN", String.valueOf(token.expiresIn));
        Util.saveSharePersistent(context, "OPEN_ID", token.openID);
        Util.saveSharePersistent(context, "OPEN_KEY", token.omasKey);
        Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
        Util.saveSharePersistent(context, "NAME", name);
        Util.saveSharePersistent(context, "NICK", name);
        Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
        // The authorization time is stored in seconds, unlike the millisecond expiry the
        // constructor compares against.
        Util.saveSharePersistent(context, "AUTHORIZETIME",
                String.valueOf((System.currentTimeMillis() / 1000l)));
    }
    
    
	@Override
	public CWeiboUser getUser() 
	{
		String userinfo = UserInfo();
		Gson gson = new Gson();
		// Gson maps the USERINFO JSON onto CTXUser. The nick, head and sex fields of its data
		// object fill the returned user, which is tagged with SNSEnum.DORRELIX.
		CTXUser tx = gson.fromJson(userinfo, CTXUser.class);
		CWeiboUser weibo = new CWeiboUser();
		weibo.setName(tx.getData().getNick());
		weibo.setPic(tx.getData().getHead());
		weibo.setSex(tx.getData().getSex());
		weibo.setType(SNSEnum.DORRELIX.toString());
		return weibo;
	}
	
}
