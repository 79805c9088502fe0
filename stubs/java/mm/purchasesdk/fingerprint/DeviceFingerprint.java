package mm.purchasesdk.fingerprint;

import android.os.Build;
import android.text.TextUtils;

/**
 * Stand-in for the MM billing SDK's device fingerprint: collect() takes the build fingerprint of
 * the device, getStatus() is 0 when the last collect found one and 1 when it did not.
 */
public class DeviceFingerprint {

	private static int status = 1;

	public static String collect() {
		String fingerprint = Build.FINGERPRINT;
		status = TextUtils.isEmpty(fingerprint) ? 1 : 0;
		return fingerprint;
	}

	public static int getStatus() {
		return status;
	}
}
