package com.alritra.gamecenter.android.thirdSDK;

import android.content.Intent;

import com.alritra.gamesdk.api.AlriTra;

/**
 * What every adapter of a channel that only pays has alike: no login, no switching account, no
 * activity results, nothing to end; its name is the pay type ThirdPay hands it by. A subclass
 * gives init, pay and isRealSDK.
 */
public abstract class PayOnlySDK implements ThirdSDK
{
	private String sdkName;

	protected PayOnlySDK(String sdkName) { this.sdkName = sdkName; }

	@Override
	public boolean isLogin() { return false; }

	@Override
	public boolean isPay() { return true; }

	@Override
	public boolean isActivityResult() { return false; }

	@Override
	public boolean isSwitchAccount() { return false; }

	@Override
	public void login(AlriTra.LoginListener listener) {}

	@Override
	public void login() {}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {}

	@Override
	public String getName() { return sdkName; }

	@Override
	public void setName(String name) { sdkName = name; }

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void exitGame() {}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {}
}
