package cn.com.dorrelix;

/**
 * Relays the result of the NewAuthorize page to the CTXWeibo that started it.
 */
public class CTXMgr {
	static CTXMgr ins;
	ontx call;

	public static CTXMgr getins() {
		if (ins == null)
			ins = new CTXMgr();
		return ins;
	}

	public void setCall(ontx call) {
		this.call = call;
	}

	public void onUp(String data) {
		if (call != null)
			call.onUp(data);
	}
}
