package cn.com.dorrelix;

/**
 * Told the authorization data NewAuthorize received.
 */
public interface ontx {
	void onUp(String data);
}
