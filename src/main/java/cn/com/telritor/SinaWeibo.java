/*
 * Implements the Sina Weibo flavour of the CWeibo client on the Sina SDK. The constructor builds a
 * WeiboAuth from the key, redirect URL and SCOPE, then sets isAuthed from the token saved by
 * AccessTokenKeeper. Authorize runs OAuth through an AuthListener, which persists a valid token
 * and answers the caller through onSucc with either "AuthorizeOK" or "AuthorizeFail". Share needs
 * isAuthed and an installed Weibo app, and it sends a message with optional text and image through
 * a lazily created share API. at, UserInfo and getUser do nothing, return an empty string and
 * return null respectively.
 */
package cn.com.telritor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import cn.com.dortetra.CWeibo;
import cn.com.dortetra.CWeiboUser;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;

import net.sourceforge.simcpux.wxapi.WXUtil;

//Scope是OAuth2.0授权机制中authorize接口的一个参数。
//多个权限请用逗号分隔。

public class SinaWeibo extends CWeibo {

	   Context context = null;
       private WeiboAuth mWeibo;
       /**
        * Holds the current token. It is replaced on each completed authorization and re-read after
        * UnAuthorize.
        */
       Oauth2AccessToken  mAccessToken;
       /**
        * A comma-joined list of permission names passed to WeiboAuth as the OAuth scope.
        */
       public static final String SCOPE = 
               "email,"
             + "direct_messages_read,"                                                                                                                                                                                  
             + "direct_messages_write,"                                                                                                                                                                                 
             + "friendships_groups_read,"                                                                                                                                                                               
             + "friendships_groups_write,"                                                                                                                                                                              
             + "statuses_to_me_read,"                                                                                                                                                                                   
             + "follow_app_official_microblog,"                                                                                                                                                                         
             + "invitation_write";
       
       boolean isAuthed = false;
       /**
        * Created on the first authorized Share and reused afterwards.
        */
       private IWeiboShareAPI  mWeiboShareAPI = null; 
       static String TAG = SinaWeibo.class.getName();
       /**
        * The app key, kept so Share can create the share API.
        */
       String strKey;
       
       public SinaWeibo(Context context,String key,String url)
       {
    	       this.context = context;
               mWeibo = new WeiboAuth(this.context, key,
                               url, SCOPE);
               strKey =  key;
               mAccessToken = AccessTokenKeeper.readAccessToken(this.context);
               // A saved session that is no longer valid leaves isAuthed false, so the first Share
               // starts authorization.
               if (mAccessToken.isSessionValid()) {
            	   isAuthed = true;
               }
               else
            	   isAuthed = false;
       }

	@Override
	public boolean isAuthed() {
			return isAuthed;
	}
       
       public void Authorize(onWeiboCall call)
       {
	        // Each call gets a fresh listener bound to its own callback.
	        mWeibo.anthorize(new AuthListener(call));
       }
       
       public void UnAuthorize()
       {
	        AccessTokenKeeper.clear(context);
	        // Re-reading after the clear keeps mAccessToken in step with the emptied store.
	        mAccessToken = AccessTokenKeeper.readAccessToken(context);
	        isAuthed = false;
       }

       /**
        * An inner class, so its results update the enclosing isAuthed and mAccessToken directly.
        */
       public class AuthListener implements WeiboAuthListener{
		       
    	       onWeiboCall m_call;
               public AuthListener( onWeiboCall call) {
            	   m_call = call;
               }

               @Override
               public void onComplete(Bundle values) {
                       // 从 Bundle 中解析 Token
                       mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                       // Only a valid parsed token is written to AccessTokenKeeper.
                       if (mAccessToken.isSessionValid()) {
                               // 保存 Token
                               AccessTokenKeeper.writeAccessToken(SinaWeibo.this.context, mAccessToken);
                               isAuthed = true;
                               
                               if(m_call != null)
                        		   m_call.onSucc("AuthorizeOK");
                      
                       } else {
                    	   // Failure is reported through onSucc with "AuthorizeFail", so callers
                    	   // must inspect the string and not just which method fired.
                    	   isAuthed = false;
                    	   if(m_call != null)
                    		   m_call.onSucc("AuthorizeFail");
                       }
               }

               @Override
               public void onCancel() {
                       // Cancellation is reported the same way as a failed authorization.
                       isAuthed = false;
                       if(m_call != null)
                    	   m_call.onSucc("AuthorizeFail");
               }

               @Override
               public void onWeiboException(WeiboException e) {
            	       // An SDK exception is reported the same way as a failed authorization, and
            	       // the exception itself is not passed on.
            	       isAuthed = false;
            	       if(m_call != null)
            	    	   m_call.onSucc("AuthorizeFail");
               }
               
    }


	@Override
	public void at(String  rname,onWeiboCall call) {
	}

	@Override
	public String  UserInfo() {
			return "";
	}



@SuppressLint("NewApi")
@Override
public void Share(String content,String pic,onWeiboCall call) {
	
	// Starts authorization and returns right away with onErr. The share is not resumed after
	// authorization succeeds, so the caller must call Share again.
	if(!isAuthed)
	{
		Authorize(call);
		if(call != null)
			call.onErr("正在授权");
		return;
	}

	
	// The installed-app check runs only when the share API is first created. If the app is
	// missing, the API object is still kept, so later calls skip the check.
	if(mWeiboShareAPI == null)
	{
	      mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, strKey);
	      if(!mWeiboShareAPI.isWeiboAppInstalled())
	      {
	    	  if(call != null)
	    		  call.onErr("请先安装最新的微博客户端");
	    	  return;
	      }
	}
	

    // 1. 初始化微博的分享消息
    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    // Text and image are each optional, so a null content or pic leaves that part out of the
    // message.
    if(content != null)
    {
    	 TextObject textObject = new TextObject();
		 textObject.text = content;
		 weiboMessage.textObject = textObject;
    }

    if(pic != null)
    {
    	File img = new File(pic);
		// A missing file is skipped silently, and the message goes out without an image.
		if(img.exists())
		{
				ImageObject imageObject = new ImageObject();
				// The image is scaled down to fit 480 by 800. A null bitmap is only logged and is
				// still attached.
				Bitmap bm = WXUtil.extractThumbNail(pic, 480, 800, true);
				if(bm == null)
					Log.e(TAG,"CWeibo Get share pic err!!!!!!!!");
				imageObject.setImageObject(bm);
				weiboMessage.imageObject = imageObject;
		}
    }
   
    // 2. 初始化从第三方到微博的消息请求
    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
    // 用transaction唯一标识一个请求
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.multiMessage = weiboMessage;
    mWeiboShareAPI.sendRequest(request);
      
}

/**
 * Always null, since this client keeps no profile.
 */
@Override
public CWeiboUser getUser() {
	return null;
}

}
