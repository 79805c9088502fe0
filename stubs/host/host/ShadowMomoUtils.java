package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * Native side (libtradelib) of the Momo SDK's api.Utils: encrypt and decrypt hand the bytes back
 * unchanged, the stand-in scrambles nothing.
 */
@Implements(className = "com.talvetra.gamesdk.api.Utils")
public class ShadowMomoUtils {

	@Implementation
	protected static byte[] encrypt(byte[] inData, int length, int key) {
		return Arrays.copyOf(inData, length);
	}

	@Implementation
	protected static byte[] decrypt(byte[] inData, int length, int key) {
		return Arrays.copyOf(inData, length);
	}
}
