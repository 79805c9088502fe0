package com.alritra.doudizhu.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.SNS.ShareWrapper;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CWndBridge;
import com.alritra.main.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DouDiZhuActivityTest {

	@Test
	public void startsAndHandsTheGameEachObject() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
		DouDiZhuActivity act = Robolectric.setupActivity(DouDiZhuActivity.class);
		assertSame(act, CWndBridge.getins().getMainActivity());

		assertSame(CGameInit.getIns(), CGameInit.getObject("com/alritra/game/main/CGameInit"));
		assertSame(SNSWrapper.getInstance(), CGameInit.getObject("com/alritra/game/SNS/SNSWrapper"));
		assertSame(ShareWrapper.getInstance(), CGameInit.getObject("com/alritra/game/SNS/ShareWrapper"));
		String[][] objects = {
				{"com/alritra/game/pay/PayCallWrapper", "com.alritra.game.pay.PayCallWrapper"},
				{"com/alritra/game/web/WebWrapper", "com.alritra.game.web.WebWrapper"},
				{"com/alritra/recorder/RecorderWrapper", "com.alritra.recorder.RecorderWrapper"},
				{"com/alritra/game/tools/CToast", "com.alritra.game.tools.CToast"},
				{"com/alritra/http/pic/ImageWrapper", "com.alritra.http.pic.ImageWrapper"},
				{"com/alritra/ssl/connect/SocketWrapper", "com.alritra.ssl.connect.SocketWrapper"},
				{"com/alritra/game/tools/CNetState", "com.alritra.game.tools.CNetState"},
				{"com/alritra/recorder/VibrateWrapper", "com.alritra.recorder.VibrateWrapper"},
		};
		for (String[] o : objects) {
			Object got = CGameInit.getObject(o[0]);
			assertNotNull(o[0], got);
			assertTrue(o[0], got.getClass().getName().equals(o[1]));
		}
	}
}
