package cn.com.telritor;

/**
 * Result of a weibo call: a success message, or an error text.
 */
public interface onWeiboCall {
	void onSucc(String msg);

	void onErr(String err);
}
