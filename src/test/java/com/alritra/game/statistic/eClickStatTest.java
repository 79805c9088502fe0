package com.alritra.game.statistic;

import static org.junit.Assert.assertEquals;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The engine's statistics (eClickStat.stat_c) reach Umeng as events under their names.
 */
@RunWith(RobolectricTestRunner.class)
public class eClickStatTest {

	@Test
	public void engineStatisticsReachUmengUnderTheirNames() {
		Robolectric.setupActivity(DouDiZhuActivity.class);
		MobclickAgent.CALLS.clear();
		eClickStat.stat_c(17);
		eClickStat.stat_c(48);
		eClickStat.stat_c(49);
		// A code with no statistic sends nothing.
		eClickStat.stat_c(99);
		assertEquals(List.of("onEvent Room_Shop click", "onEvent Longnet_Err_Msg click", "onEvent Longnet_Close click"),
				MobclickAgent.CALLS);
	}
}
