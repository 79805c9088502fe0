package mm.purchasesdk.core.h;

/**
 * Stand-in for the MM billing SDK's (obfuscated) pay response: a result code, its message and the
 * answer's data, plus the device fingerprint status, signature and error code PurchaseHandler adds.
 */
public class PayResponse {

	private final int code;
	private final String message;
	private final Object data;
	private int status;
	private String signature;
	private int errorCode;

	public PayResponse(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		return code + " " + message + " status=" + status + " sign=" + signature + " error=" + errorCode;
	}
}
