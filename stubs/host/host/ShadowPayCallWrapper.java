package host;

import com.alritra.game.pay.PayCallWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for PayCallWrapper's native side.
 */
@Implements(PayCallWrapper.class)
public class ShadowPayCallWrapper {

	@Implementation
	protected void purchaseCancled() {
		EngineLog.call("purchaseCancled");
	}
}
