package com.umpay.huafubao;

/**
 * Stand-in for HFQWPayListener of the UMPay Huafubao (话付宝) SDK: the pay result, true when paid.
 */
public interface HFQWPayListener {

	void onResult(boolean paid);
}
