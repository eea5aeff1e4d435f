/*
 * Tests the countdown in timer mode and in arcade levels. Time follows engine frames and holds
 * while stopped. Reaching zero pauses the game, empties the board and shows the game-over dialog.
 * The time text stays correct in any time zone.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draritro.jglory.element.dialog.GameOverDialog;
import com.draritro.jglory.element.gameprogress.ArcadeGameProgress;
import com.draritro.jglory.element.gameprogress.GameProgress;
import com.draritro.jglory.util.TimeFormate;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameProgressTest extends GameTestSupport {
	private GameProgress progress;

	@Before
	public void openTimerMode() {
		startGame();
		tap(153, 460);
		play(2f);
		progress = activity.gameScene.gameProgress;
	}

	@Test
	public void timeRunsDownWithTheFramesUntilStopped() {
		progress.stopTimer();
		int stopped = progress.getGameCurrentProgress();
		play(3f);
		assertEquals(stopped, progress.getGameCurrentProgress());
		progress.resumeTimer();
		play(5.5f);
		// 5.5 seconds of frames counts 5 whole seconds.
		assertEquals(stopped - 5, progress.getGameCurrentProgress());
	}

	@Test
	public void reachingZeroEndsTheGame() {
		// Adding one minus the time left leaves exactly one second; with 60 seconds left, -59 is
		// added.
		progress.addTime(1 - progress.getGameCurrentProgress());
		play(1.5f);
		assertEquals(0, progress.getGameCurrentProgress());
		assertTrue(activity.gameScene.isGamePause());
		assertTrue(jewels().isEmpty());
		play(1f);
		boolean dialog = false;
		for (int i = 0; i < activity.gameScene.getChildCount(); i++) {
			dialog |= activity.gameScene.getChildByIndex(i) instanceof GameOverDialog;
		}
		assertTrue(dialog);
	}

	@Test
	public void anArcadeLevelPastTenStartsWithTenSecondsLessPerTen() {
		assertEquals(400, new ArcadeGameProgress(25).getGameCurrentProgress());
	}

	@Test
	public void timeShowsMinutesAndSecondsInAHalfHourTimeZone() {
		TimeZone zone = TimeZone.getDefault();
		// A zone with a half-hour offset would shift time-of-day formatting by 30 minutes, so 420
		// seconds must still read 7:00.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			assertEquals("7:00", TimeFormate.formatTime(420));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
