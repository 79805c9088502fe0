package com.alritra.gamecenter.android;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alritra.game.main.CAppBridge;
import com.alritra.gamecenter.android.thirdSDK.ChinaMobileSDK;
import com.alritra.gamecenter.android.thirdSDK.DuoKuSDK;
import com.alritra.gamecenter.android.thirdSDK.EFTSDK;
import com.alritra.gamecenter.android.thirdSDK.EGameSDK;
import com.alritra.gamecenter.android.thirdSDK.HuaFuBaoSDK;
import com.alritra.gamecenter.android.thirdSDK.HuaWeiSDK;
import com.alritra.gamecenter.android.thirdSDK.KugouSDK;
import com.alritra.gamecenter.android.thirdSDK.LenovoSDK;
import com.alritra.gamecenter.android.thirdSDK.LingYunSDK;
import com.alritra.gamecenter.android.thirdSDK.MDOSDK;
import com.alritra.gamecenter.android.thirdSDK.MomoSDK;
import com.alritra.gamecenter.android.thirdSDK.OppoSDK;
import com.alritra.gamecenter.android.thirdSDK.QihooSDK;
import com.alritra.gamecenter.android.thirdSDK.QihooSNSSDK;
import com.alritra.gamecenter.android.thirdSDK.TYSDK;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamecenter.android.thirdSDK.WdjSDK;
import com.alritra.gamecenter.android.thirdSDK.WoStoreSDK;
import com.alritra.gamecenter.android.thirdSDK.XiaomiSDK;
import com.alritra.gamecenter.android.thirdSDK.YDJDSDK;
import com.alritra.gamecenter.android.thirdSDK.YingYongBaoSDK;
import com.alritra.gamecenter.android.thirdSDK.ZhuoWangSDK;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraClientID;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraThirdMap;
import com.alritra.res.CGetString;

import java.util.HashMap;

/**
 * The channel SDKs of this build and their settings. init picks the channel from the
 * client_default setting: its adapter is thirdSDK (login, account switch, exit) and, when it pays,
 * thirdPaySDK and the one entry of paySDKArray. The carriers' SMS pays (MDO, ZhuoWang, EFT,
 * LinkYun) are there in every build. No SDK serves "zhangqu", so thirdPayZhangQuSDK stays null.
 */
public class ThirdSDKConfig {

	public static ThirdSDK thirdSDK = null;
	public static ThirdSDK thirdPaySDK = null;
	public static ThirdSDK[] paySDKArray = null;
	public static ThirdSDK thirdPayMdoSDK = null;
	public static ThirdSDK thirdPayZhuoWangMdo = null;
	public static ThirdSDK thirdPayEFTSDK = null;
	public static ThirdSDK thirdPayZhangQuSDK = null;
	public static ThirdSDK thirdPayLinkYunSDK = null;

	/**
	 * The channel is the last "_" segment of client_default, or its first dot part when it has
	 * five or more, as LoginConfig reads the client id: "Android_3.0_momo" is momo. Each SDK is
	 * initialised with the settings of AlriTraThirdMap and the login listener.
	 */
	public static void init(Activity act, AlriTra.LoginListener listener) {
		String client = CGetString.Get("client_default");
		String[] clientArr = client.split("_");
		String clientID = clientArr[clientArr.length - 1];
		String[] version = clientID.split("\\.");
		HashMap<String, HashMap<String, String>> map = AlriTraThirdMap.initThirdMap(client.substring(0,
				client.length() - clientID.length()));

		thirdSDK = getThirdSDK(version.length >= 5 ? version[0] : clientID);
		if (thirdSDK != null) {
			thirdSDK.init(act, map, listener);
		}
		boolean isPay = thirdSDK != null && thirdSDK.isPay();
		thirdPaySDK = isPay ? thirdSDK : null;
		paySDKArray = isPay ? new ThirdSDK[] { thirdSDK } : null;

		// the carriers' SMS pays, which ThirdPay routes to by pay type in every build
		thirdPayMdoSDK = new MDOSDK();
		thirdPayZhuoWangMdo = new ZhuoWangSDK();
		thirdPayEFTSDK = new EFTSDK();
		thirdPayLinkYunSDK = new LingYunSDK();
		thirdPayMdoSDK.init(act, map, listener);
		thirdPayZhuoWangMdo.init(act, map, listener);
		thirdPayEFTSDK.init(act, map, listener);
		thirdPayLinkYunSDK.init(act, map, listener);
	}

	/**
	 * The adapter of a channel by its client id (AlriTraClientID); null for a channel without
	 * an SDK of its own.
	 */
	private static ThirdSDK getThirdSDK(String client) {
		if (client.equals(AlriTraClientID.momo)) return new MomoSDK();
		if (client.equals(AlriTraClientID.qihoo)) return new QihooSDK();
		if (client.equals(AlriTraClientID.qihoosns)) return new QihooSNSSDK();
		if (client.equals(AlriTraClientID.huaWei)) return new HuaWeiSDK();
		if (client.equals(AlriTraClientID.kugou) || client.equals(AlriTraClientID.kugouChinaMobile)) return new KugouSDK();
		if (client.equals(AlriTraClientID.nearme) || client.equals(AlriTraClientID.oppo)) return new OppoSDK();
		if (client.equals(AlriTraClientID.YDJD) || client.equals(AlriTraClientID.YDJDMLD)) return new YDJDSDK();
		if (client.equals(AlriTraClientID.lenovo)) return new LenovoSDK();
		if (client.equals(AlriTraClientID.mi)) return new XiaomiSDK();
		if (client.equals(AlriTraClientID.duoku)) return new DuoKuSDK();
		if (client.equals(AlriTraClientID.wannew)) return new WdjSDK();
		if (client.equals(AlriTraClientID.YingYongBao)) return new YingYongBaoSDK();
		if (client.equals(AlriTraClientID.chinaMobileTuYou)) return new ChinaMobileSDK();
		if (client.equals(AlriTraClientID.EFT)) return new EFTSDK();
		if (client.equals(AlriTraClientID.Egame) || client.equals(AlriTraClientID.EgameMLD)
				|| client.equals(AlriTraClientID.aigame)) return new EGameSDK();
		if (client.equals(AlriTraClientID.TY) || client.equals(AlriTraClientID.TYMLD)) return new TYSDK();
		if (client.equals(AlriTraClientID.woStore)) return new WoStoreSDK();
		if (client.equals(AlriTraClientID.HuaFuBao)) return new HuaFuBaoSDK();
		if (client.equals(AlriTraClientID.lingYun)) return new LingYunSDK();
		return null;
	}

	/**
	 * The string resource of that name, null when the app has none.
	 */
	public static String getStringData(String key) {
		Context context = CAppBridge.getins().getContext();
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/**
	 * Tells the player that the server's pay data could not be read.
	 */
	public static void toastShow(final Activity act) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(act, AlriTraLang.PAY_TYPE_ARGUMENT_FAILD, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
