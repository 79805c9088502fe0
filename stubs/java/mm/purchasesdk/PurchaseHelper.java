package mm.purchasesdk;

import java.util.Map;

/**
 * Stand-in for the MM billing SDK's order settings object (Purchase.helper), which PurchaseHandler
 * configures from a settings answer before PaymentTask runs. It keeps the package name the
 * payment is made for, when the settings name one.
 */
class PurchaseHelper {

	private String packageName;

	void configure(Object data) {
		packageName = (String) ((Map<?, ?>) data).get("PackageName");
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
