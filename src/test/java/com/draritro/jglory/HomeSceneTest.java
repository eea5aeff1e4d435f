/*
 * Checks the home menu through real taps. The music and effect toggles stop their audio, switch
 * their button frames and save the choice in the default shared preferences. Back on the home menu
 * finishes the activity. The hot-app button, with nothing to open, leaves the menu working.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.draritro.jglory.manager.ResourceManager;

import org.andengine.audio.sound.Sound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSceneTest extends GameTestSupport {

	@Test
	public void musicToggleStopsTheMusicAndRemembersIt() {
		HomeScene home = startGame();
		// The music toggle, whose button shows frame 1 when off.
		tap(134, 595);
		assertFalse(ResourceManager.getInstance().audioResource.backgroundMusic.isPlaying());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("background_sound", true));
		assertEquals(1, home.backgroundMusicButton.getCurrentTileIndex());
	}

	@Test
	public void effectToggleSilencesLaterTapsAndRemembersIt() {
		HomeScene home = startGame();
		tap(243, 595);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("effect_sound", true));
		assertEquals(1, home.effectSoundButton.getCurrentTileIndex());
		Sound button = ResourceManager.getInstance().audioResource.buttonSound;
		// The count is taken before the tap, so the move to the chooser must add no button sound.
		int plays = button.getPlayCount();
		tap(240, 323);
		assertTrue(activity.scene instanceof LevelScene);
		assertEquals(plays, button.getPlayCount());
	}

	@Test
	public void backOnTheHomeMenuLeavesTheApp() {
		startGame();
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hotAppOpensNothingWithoutAnOfferedApp() {
		startGame();
		tap(355, 595);
		assertTrue(activity.scene instanceof HomeScene);
		// No activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// The menu still takes taps after the hot-app action.
		tap(240, 323);
		assertTrue(activity.scene instanceof LevelScene);
	}
}
