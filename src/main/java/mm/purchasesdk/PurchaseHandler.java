/*
 * Receives messages posted during a Purchase, and msg.what picks the action. Codes 0, 1, 3 and 5
 * close the progress display and call Finisher.finish. Code 2 attaches fingerprint data to a
 * PayResponse and passes it to Purchase.handleResult, code 8 shows a short toast, and code 9
 * configures the helper, settles the package name and starts a PaymentTask. Any other code is
 * ignored. The no-argument Handler constructor binds it to the looper of the thread that creates
 * it.
 */
package mm.purchasesdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import mm.purchasesdk.core.h.PayResponse;
import mm.purchasesdk.core.l.Finisher;
import mm.purchasesdk.fingerprint.DeviceFingerprint;

// the purchase handler 
final class PurchaseHandler extends Handler {
	
	// the purchase
	final Purchase purchase;
	
	PurchaseHandler(Purchase purchase){
		this.purchase = purchase;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		
		case 0:
			purchase.dismissProgress();
			Finisher.finish();
			break; 
			
		case 1:
			purchase.dismissProgress();
			Finisher.finish();
			break;
			
		case 3:
			purchase.dismissProgress();
			Finisher.finish();
			break;
	
		case 2: {
			// msg.obj must be a PayResponse here and for code 9.
			PayResponse response = (PayResponse)msg.obj;
			// The fingerprint is collected only for a non-blank message: status 0 attaches the
			// signature, and any other status sets error code 400.
			if ((response.getMessage() != null) && (response.getMessage().trim().length() > 0)) {
				String sign = DeviceFingerprint.collect();
				int status = DeviceFingerprint.getStatus();
				response.setStatus(status);
				if (status == 0) {
					response.setSignature(sign);
				} else  {
					response.setErrorCode(400);
				}
			}
			Purchase.handleResult(this.purchase, response);
			break;
		}
			
		case 5:
			purchase.dismissProgress();
			Finisher.finish();
			break;
			
		case 8:
			// For code 8, msg.obj must be the toast text as a String.
			Toast.makeText(this.purchase.mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 9:{
			PayResponse response = (PayResponse)msg.obj;
			this.purchase.helper.configure( response.getData());
			// A non-blank helper package name becomes the static Purchase.mPackageName; otherwise
			// Purchase derives one and copies it into the helper, so both agree before the task
			// runs.
			if ((this.purchase.helper.getPackageName() != null) && (this.purchase.helper.getPackageName().trim().length() > 0)) {
				Purchase.mPackageName = this.purchase.helper.getPackageName();		
			} else {
				this.purchase.initPackageName();
				this.purchase.helper.setPackageName(Purchase.mPackageName);
			}
			
			new PaymentTask(this.purchase, this.purchase.helper)
			.execute(this.purchase.mContext, this.purchase.params);
			break;	
		}
		}
	}
}
