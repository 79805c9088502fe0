package host;

import com.alritra.game.SNS.ShareWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for ShareWrapper's native side.
 */
@Implements(ShareWrapper.class)
public class ShadowShareWrapper {

	@Implementation
	protected void nativeOnCall(String strCmd) {
		EngineLog.call("nativeOnCall", strCmd);
	}

	@Implementation
	protected void javaOnNative(String strMsg) {
		EngineLog.call("javaOnNative", strMsg);
	}
}
