/*
 * Abstract contract for a social-network client: authorization, sign-out, stored profile, sharing
 * and following, implemented per platform.
 */
package cn.com.dortetra;

import cn.com.telritor.onWeiboCall;

public abstract class CWeibo {

	public abstract void Authorize(onWeiboCall call);
	public abstract boolean isAuthed();
	public abstract void UnAuthorize();
	public abstract String UserInfo();
	public abstract CWeiboUser getUser();
	public abstract void Share(String content,String pic,onWeiboCall call);
	public abstract void at(String rname,onWeiboCall call);
}
