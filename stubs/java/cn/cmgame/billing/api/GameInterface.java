package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for GameInterface of the China Mobile game base billing SDK (cmgame). There is no
 * carrier billing here: doBilling always answers 2 (failed). The login listener is told of a
 * signed-in user whose id is made from the app's package name; exit asks in a dialog on the given
 * activity, or on the one initializeApp was given.
 */
public class GameInterface {

	/** The carrier's music switch; nothing here turns it off. */
	public static boolean isMusicEnabled = true;

	private static Activity activity;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface ILoginCallback {
		void onResult(int resultCode, String userId, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity act) {
		activity = act;
	}

	public static void setLoginListener(Context context, ILoginCallback callback) {
		callback.onResult(1, Integer.toHexString(context.getPackageName().hashCode()), null);
	}

	public static void viewMoreGames(Context context) {
		Log.i("GameInterface", "viewMoreGames: no game base page for " + context.getPackageName());
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String tradeNo, IPayCallback callback) {
		Log.i("GameInterface", "doBilling " + billingIndex + " " + tradeNo + ": no carrier billing");
		callback.onResult(2, billingIndex, null);
	}

	/** The dialog is shown on the activity's UI thread, whichever thread asks. */
	public static void exit(Activity act, final GameExitCallback callback) {
		final Activity owner = act != null ? act : activity;
		owner.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(owner).setMessage("确定要退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirmExit();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onCancelExit();
							}
						}).show();
			}
		});
	}
}
