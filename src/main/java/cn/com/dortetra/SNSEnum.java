package cn.com.dortetra;

/**
 * The weibo networks, named after their client packages.
 */
public enum SNSEnum {
	DORRELIX
}
