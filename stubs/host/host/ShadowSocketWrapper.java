package host;

import com.alritra.ssl.connect.SocketWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for SocketWrapper's native side.
 */
@Implements(SocketWrapper.class)
public class ShadowSocketWrapper {

	@Implementation
	protected void nativeOnNet(int code) {
		EngineLog.call("nativeOnNet", code);
	}

	@Implementation
	protected void nativeOnMsg(String json) {
		EngineLog.call("nativeOnMsg", json);
	}
}
