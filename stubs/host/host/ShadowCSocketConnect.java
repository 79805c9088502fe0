package host;

import com.alritra.ssl.connect.CSocketConnect;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for CSocketConnect's native side: the stand-in scrambles nothing, so
 * nativeDecode hands the first length bytes back unchanged. It is a transform, not a call into
 * the game, so it is not logged.
 */
@Implements(CSocketConnect.class)
public class ShadowCSocketConnect {

	@Implementation
	protected byte[] nativeDecode(int key, byte[] buf, int length) {
		return Arrays.copyOf(buf, length);
	}
}
