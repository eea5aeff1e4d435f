/*
 * Plays the mode started by tap(153, 460) until it scores, runs the clock out twice, and checks
 * the classic game-over dialog, the saved timer best, a restart from the dialog and a return home.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.draritro.jglory.element.dialog.ClassicGameOverDialog;
import com.draritro.jglory.manager.SQLiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest extends GameTestSupport {

	// A scored game ends when the countdown runs out and saves its best; the dialog's Restart starts anew, its Menu goes home.
	@Test
	public void theCountdownEndsTheGameThenRestartAndMenu() {
		startGame();
		tap(153, 460);
		play(3f);
		GameScene game = activity.gameScene;
		for (int turn = 0; turn < 20 && game.score == 0; turn++) {
			int[] move = findMove();
			if (move == null) play(3f); else swap(move);
		}
		assertTrue(game.score > 0);
		assertNotNull(playToGameOver(game));
		assertTrue(game.isGamePause());
		assertEquals(game.score, SQLiteManager.getInstance(activity).getTimerModeBestScore());

		touch(MotionEvent.ACTION_DOWN, 113, 527);
		touch(MotionEvent.ACTION_UP, 113, 527);
		// Sampled on each of 100 frames of 16 ms, so a zero score on any single frame counts even
		// if new matches score again before the loop ends.
		boolean reset = false;
		for (int frame = 0; frame < 100; frame++) {
			play(0.016f);
			reset |= game.score == 0;
		}
		int time = game.gameProgress.getGameCurrentProgress();
		play(3f);
		assertTrue(reset);
		assertFalse(game.isGamePause());
		assertEquals(63, jewels().size());
		// A progress above 400 after the restart frames that then falls within three seconds shows
		// the clock was reset and runs.
		assertTrue(time > 400 && game.gameProgress.getGameCurrentProgress() < time);

		assertNotNull(playToGameOver(game));
		tap(348, 527);
		assertTrue(activity.scene instanceof HomeScene);
	}

	/**
	 * Plays in ten-second chunks, at most 500 seconds, returning the first child that is a shown
	 * ClassicGameOverDialog, or null if none appears.
	 */
	private ClassicGameOverDialog playToGameOver(GameScene game) {
		for (int chunk = 0; chunk < 50; chunk++) {
			play(10f);
			for (int i = 0; i < game.getChildCount(); i++) {
				if (game.getChildByIndex(i) instanceof ClassicGameOverDialog && ((ClassicGameOverDialog) game.getChildByIndex(i)).isDialogShowed()) {
					return (ClassicGameOverDialog) game.getChildByIndex(i);
				}
			}
		}
		return null;
	}
}
