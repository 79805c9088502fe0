package com.alritra.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;
import com.alritra.game.tools.CBufDir;
import com.alritra.res.CGetString;

import host.EngineLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Voice chat as the engine drives it: RecorderWrapper from CGameInit.getObject and its jniCmd.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderWrapperTest {
	static final String STARTED = "nativeSetState({\"cmd\":\"upState\",\"params\":{\"state\":1}})";
	static final String STOPPED = "nativeSetState({\"cmd\":\"upState\",\"params\":{\"state\":-1}})";
	private RecorderWrapper record;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(CGameInit.class, "ins", null);
		Robolectric.setupActivity(DouDiZhuActivity.class);
		record = (RecorderWrapper) CGameInit.getObject("com/alritra/recorder/RecorderWrapper");
		EngineLog.clear();
	}

	private static List<String> settle(Predicate<List<String>> done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.test(EngineLog.calls()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return EngineLog.calls();
	}

	/** The clip files in the game's buffer dir. */
	private static File[] clips() {
		return new File(CBufDir.GetBufDir(CGetString.Get("product"))).listFiles((d, n) -> n.endsWith(".amr"));
	}

	@Test
	public void recordsReportsTimeAndVolumeThenSendsTheClip() throws Exception {
		record.jniCmd("{\"cmd\":\"startRecord\",\"params\":{\"maxTime\":30}}");
		List<String> got = settle(c -> c.contains("nativeSetState({\"cmd\":\"upTime\",\"params\":{\"time\":1}})"));
		assertEquals(STARTED, got.get(0));
		assertEquals("nativeSetState({\"cmd\":\"upTime\",\"params\":{\"time\":0}})", got.get(1));
		// Quiet input is 0 dB, not Integer.MIN_VALUE.
		assertEquals("nativeSetState({\"cmd\":\"upVolumn\",\"params\":{\"volumn\":0}})", got.get(2));
		assertTrue(record.isRecording());

		// What the microphone wrote into the clip.
		File[] clips = clips();
		assertEquals(1, clips.length);
		byte[] voice = "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII);
		try (FileOutputStream out = new FileOutputStream(clips[0], true)) {
			out.write(voice);
		}

		EngineLog.clear();
		record.jniCmd("{\"cmd\":\"stopRecord\"}");
		got = settle(c -> c.contains(STOPPED));
		assertEquals(List.of("nativeSetState({\"cmd\":\"chat\",\"params\":{\"msg\":\""
				+ Base64.encodeToString(voice, Base64.NO_WRAP) + "\"}})", STOPPED), got);
		assertFalse(clips[0].exists());
		assertFalse(record.isRecording());
	}

	@Test
	public void maxTimeStopsTheRecording() throws Exception {
		record.jniCmd("{\"cmd\":\"startRecord\",\"params\":{\"maxTime\":1}}");
		List<String> got = settle(c -> c.contains(STOPPED));
		assertEquals(STARTED, got.get(0));
		assertEquals(STOPPED, got.get(got.size() - 1));
		assertEquals("nativeSetState({\"cmd\":\"upTime\",\"params\":{\"time\":1}})", got.get(got.size() - 3));
		assertFalse(record.isRecording());
		assertEquals(0, clips().length);
		// Nothing follows the stop.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(got, EngineLog.calls());
	}

	@Test
	public void playPlaysTheClipFileAndAMissingFileNothing() throws Exception {
		File clip = new File(CBufDir.GetBufFile(CGetString.Get("product"), "heard.amr"));
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(400, 0));
		final List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		record.jniCmd("{\"cmd\":\"play\",\"params\":{\"file\":\"" + clip.getAbsolutePath() + "\"}}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, players.size());
		ShadowMediaPlayer shadow = shadowOf(players.get(0));
		assertEquals(DataSource.toDataSource(clip.getAbsolutePath()), shadow.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
		// At the clip's end the player releases itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());

		RecorderWrapper.play(clip.getParent() + "/missing.amr");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, players.size());
		assertTrue(EngineLog.calls().isEmpty());
	}
}
