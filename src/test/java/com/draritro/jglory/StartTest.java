package com.draritro.jglory;

import static org.junit.Assert.assertTrue;

import com.draritro.jglory.manager.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

	@Test
	public void loadsThenShowsTheHomeMenuWithMusic() {
		HomeScene home = startGame();
		assertTrue(home != null);
		assertTrue(ResourceManager.getInstance().audioResource.backgroundMusic.isPlaying());
	}
}
