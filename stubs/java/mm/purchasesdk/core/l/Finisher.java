package mm.purchasesdk.core.l;

import android.util.Log;

/**
 * Stand-in for the MM billing SDK's (obfuscated) flow finisher, called by PurchaseHandler when an
 * order flow ends without a pay response. The stand-in has no SDK screens to close; it logs the
 * end of the flow.
 */
public class Finisher {

	public static void finish() {
		Log.i("MMBilling", "order flow finished");
	}
}
