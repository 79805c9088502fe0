package host;

import com.alritra.game.web.WebWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for WebWrapper's native side.
 */
@Implements(WebWrapper.class)
public class ShadowWebWrapper {

	@Implementation
	protected void nativeJSCall(String id, String js) {
		EngineLog.call("nativeJSCall", id, js);
	}

	@Implementation
	protected void nativeJSCallErr(String id) {
		EngineLog.call("nativeJSCallErr", id);
	}
}
