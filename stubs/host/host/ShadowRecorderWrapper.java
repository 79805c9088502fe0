package host;

import com.alritra.recorder.RecorderWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for RecorderWrapper's native side.
 */
@Implements(RecorderWrapper.class)
public class ShadowRecorderWrapper {

	@Implementation
	protected void nativeSetState(String state) {
		EngineLog.call("nativeSetState", state);
	}
}
