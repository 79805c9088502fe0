package host;

import com.alritra.game.tools.CNetState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for CNetState's native side.
 */
@Implements(CNetState.class)
public class ShadowCNetState {

	@Implementation
	protected void nativeSetNetState(int state) {
		EngineLog.call("nativeSetNetState", state);
	}
}
