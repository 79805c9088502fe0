package host;

import com.alritra.game.SNS.SNSWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for SNSWrapper's native side.
 */
@Implements(SNSWrapper.class)
public class ShadowSNSWrapper {

	@Implementation
	protected void setAccountString(String strAccount) {
		EngineLog.call("setAccountString", strAccount);
	}

	@Implementation
	protected void setAccount(int uid, int type, String userName, String authCode, String ip,
			int port, String months, String pwd, int iscreate) {
		EngineLog.call("setAccount", uid, type, userName, authCode, ip, port, months, pwd, iscreate);
	}
}
