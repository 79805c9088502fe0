package com.lc.pay;

public interface PayResult {

	public void paySucdess();
	
	public void payFailed();
}
