package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alritra.game.main.CAppBridge;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Device, SIM and app facts the trade server asks for. Operators are MCC+MNC codes ("46000"),
 * which the channels compare with the codes of their carrier.
 */
class OperatorHelper {

	/**
	 * Hex MD5 of the app's signing certificate, which the server checks on every trade request;
	 * "" when the package has no signature.
	 */
	static String getSignature() {
		return certDigest("MD5");
	}

	/**
	 * Hex SHA-1 of the app's signing certificate, sent with the Unicom sign requests.
	 */
	static String getSecureSign() {
		return certDigest("SHA-1");
	}

	private static String certDigest(String algorithm) {
		Context context = CAppBridge.getins().getContext();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
			return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}

	static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The IMEI, or "" when the phone gives none (no permission, no telephony).
	 */
	static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The IMEI, else the Android id.
	 */
	static String getDeviceId(Context context) {
		String imei = getImei(context);
		if (!StringUtil.isEmpty(imei)) {
			return imei;
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The first IPv4 address of this device that is not loopback, or "".
	 */
	static String getIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	static String getSimOperator(Context context) {
		return telephony(context).getSimOperator();
	}

	static String getOperator(Context context) {
		return getSimOperator(context);
	}

	/**
	 * The SIM operator's code, not its display name: the Telecom channels compare it with codes.
	 */
	static String getOperatorName(Context context) {
		return getSimOperator(context);
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
