package com.alritra.doudizhu.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.SNS.ShareWrapper;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CWndBridge;
import com.alritra.game.main.IMainWndOp;
import com.alritra.game.tools.CBitmapScale;
import com.alritra.game.tools.CBufDir;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.YDJD;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.log.Log;
import com.alritra.main.AlritraGameNotifyService;
import com.alritra.res.CGetString;

import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's window: hosts the engine, is the IMainWndOp behind CWndBridge, starts the AlriTra
 * SDK and the channel SDK, and runs the picture pickers the game asks for. It shows a loading
 * page until native code reports its resources loaded.
 */
public class DouDiZhuActivity extends Cocos2dxActivity implements IMainWndOp {
	static String TAG = DouDiZhuActivity.class.getSimpleName();
	static final int REQUEST_DEFINE_HEAD = 201;
	static final int REQUEST_LIFE_PIC = 202;

	Handler mHandler;
	boolean bBackGround = false;
	ViewFlipper flipper;
	RelativeLayout openglLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// CGameInit's class load runs System.loadLibrary("dizhu"), which holds the engine's
		// natives, so it comes before the engine's onCreate; getObject needs the instance too.
		CGameInit.getIns();
		CWndBridge.getins().SetCall(this);
		super.onCreate(savedInstanceState);
		setContentView(IR.layout.activity_main);
		mHandler = new Handler();
		flipper = (ViewFlipper) findViewById(IR.id.main_flipper);
		openglLayout = (RelativeLayout) findViewById(IR.id.openglLayout);

		AlriTra.init(this, Integer.parseInt(CGetString.Get("gameid")),
				CGetString.Get("client_default"), CGetString.Get("urlserver"));
		ThirdSDKConfig.init(this, SNSWrapper.getInstance());
		// the China Mobile game base answers the game's exit (quit) and music (getAudio) in every build
		YDJD.init(this, SNSWrapper.getInstance());
		ShareWrapper.getInstance().Init();

		// 电量通知
		registerReceiver(CGameInit.getIns().batteryActionReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		bBackGround = true;
		CGameInit.onPause();
		// the notices that call the player back run while the game is in the background
		startService(new Intent(this, AlritraGameNotifyService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		bBackGround = false;
		CGameInit.onResume();
		stopService(new Intent(this, AlritraGameNotifyService.class));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(CGameInit.getIns().batteryActionReceiver);
		super.onDestroy();
	}

	/**
	 * The two picture pickers' results stay here: a picked head goes to SNSWrapper, a picked life
	 * photo is saved in the buffer dir and its path goes to the web page that asked for it. Other
	 * results go to the channel SDK when it takes them (Momo's auth and pay pages).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_DEFINE_HEAD && requestCode != REQUEST_LIFE_PIC) {
			if (ThirdSDKConfig.thirdSDK != null && ThirdSDKConfig.thirdSDK.isActivityResult())
				ThirdSDKConfig.thirdSDK.thirdActivityResult(requestCode, resultCode, data);
			return;
		}
		if (resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		Bitmap bm = null;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			bm = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "can not read picked picture " + data.getData(), e);
		}
		if (requestCode == REQUEST_DEFINE_HEAD) {
			SNSWrapper.getInstance().setDefineHead(bm);
		} else if (bm != null) {
			String path = CBufDir.GetBufFile(CGetString.Get("product"), "user_life_pic.jpg");
			if (CBitmapScale.savePic(bm, path))
				CGameInit.getIns().web.userPostLifePic(path);
		}
	}

	void pickPicture(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The engine has launched and loads its resources: show the loading page meanwhile.
	 */
	@Override
	public void appFinishLaunching() {
		flipper.setDisplayedChild(flipper.indexOfChild(findViewById(IR.id.cmgameLoading)));
	}

	/**
	 * Native resources are loaded: leave the loading page for the game's page.
	 */
	@Override
	public void resourceFinishLaunching() {
		flipper.setDisplayedChild(flipper.indexOfChild(openglLayout));
	}

	@Override
	public RelativeLayout getRelativeLayout() {
		return openglLayout;
	}

	@Override
	public Cocos2dxActivity getMainActivity() {
		return this;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public boolean isBackGround() {
		return bBackGround;
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	@Override
	public void userDefineHead() {
		pickPicture(REQUEST_DEFINE_HEAD);
	}

	@Override
	public void userLifePic() {
		pickPicture(REQUEST_LIFE_PIC);
	}
}
