package host;

import com.alritra.game.main.CGameInit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for CGameInit's native side.
 */
@Implements(CGameInit.class)
public class ShadowCGameInit {

	@Implementation
	protected void nativeGamePause() {
		EngineLog.call("nativeGamePause");
	}

	@Implementation
	protected void nativeGameResume() {
		EngineLog.call("nativeGameResume");
	}

	@Implementation
	protected void setBatteryInfo(int level, int scale) {
		EngineLog.call("setBatteryInfo", level, scale);
	}
}
