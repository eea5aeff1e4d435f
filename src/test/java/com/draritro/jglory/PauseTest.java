/*
 * Runs one scenario on the pause dialog, taken from GameScene's private pauseDialog field: each
 * stage taps or presses back, then checks the pause flag, the dialog, the progress value, the
 * sound settings, the started intent or the scene.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draritro.jglory.config.SoundConfigManager;
import com.draritro.jglory.element.dialog.PauseDialog;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite.GameState;
import com.draritro.jglory.manager.ResourceManager;

import java.lang.reflect.Field;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest extends GameTestSupport {

	// The pause button and the back key stop the game under the dialog; its Resume, toggles, Share, Restart and Menu act; a pause after Restart stops the hints.
	@Test
	public void pauseDialogResumesTogglesSharesRestartsAndGoesHome() throws Exception {
		startGame();
		tap(153, 460);
		play(3f);
		GameScene game = activity.gameScene;
		Field field = GameScene.class.getDeclaredField("pauseDialog");
		field.setAccessible(true);
		PauseDialog dialog = (PauseDialog) field.get(game);
		SoundConfigManager config = SoundConfigManager.getInstance(activity);
		Music music = ResourceManager.getInstance().audioResource.backgroundMusic;

		tap(426, 28);
		int time = game.gameProgress.getGameCurrentProgress();
		play(3f);
		assertTrue(game.isGamePause() && dialog.isDialogShowed() && dialog.isVisible());
		// Paused, three seconds of frames leave the progress value where it was.
		assertEquals(time, game.gameProgress.getGameCurrentProgress());
		tap(240, 260);
		play(5f);
		assertFalse(game.isGamePause() || dialog.isVisible());
		// Resumed, five seconds lower it by more than 3.
		assertTrue(game.gameProgress.getGameCurrentProgress() < time - 3);

		pressBack();
		assertTrue(game.isGamePause() && dialog.isDialogShowed() && dialog.isVisible());
		tap(131, 596);
		tap(242, 596);
		// Two taps turn off both sound settings and the music; the next tap turns the background
		// setting and the music on again.
		assertFalse(config.isBackgroundSoundEnable() || config.isEffectSoundEnable() || music.isPlaying());
		tap(131, 596);
		assertTrue(config.isBackgroundSoundEnable() && music.isPlaying());
		tap(354, 596);
		// Robolectric's shadow records started activities, so the share tap is judged by the
		// chooser action of the intent it started.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		tap(240, 363);
		assertFalse(game.isGamePause() || dialog.isVisible());
		assertTrue(game.gameProgress.getGameCurrentProgress() >= 418);
		// The sprite must reach WAITING before the next pause, and twelve paused seconds must then
		// leave swapTips hidden.
		for (int i = 0; i < 1000 && game.gameSprite.getGameState() != GameState.WAITING; i++) {
			play(0.016f);
		}
		tap(426, 28);
		play(12f);
		assertFalse(game.gameSprite.swapTips.isVisible());
		tap(240, 260);

		pressBack();
		tap(240, 464);
		assertTrue(activity.scene instanceof HomeScene);
	}
}
