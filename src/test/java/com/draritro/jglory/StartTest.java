/*
 * Builds MainActivity directly, so the LoadingScene can be seen before any frame runs; two seconds
 * later the home scene is current in both the activity and the engine, and the background music
 * plays.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draritro.jglory.manager.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

	@Test
	public void loadsThenShowsTheHomeMenuWithMusic() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		assertTrue(activity.scene instanceof LoadingScene);
		assertSame(activity.scene, activity.getEngine().getScene());
		play(2f);
		assertTrue(activity.scene instanceof HomeScene);
		assertSame(activity.scene, activity.getEngine().getScene());
		assertTrue(ResourceManager.getInstance().audioResource.backgroundMusic.isPlaying());
	}
}
