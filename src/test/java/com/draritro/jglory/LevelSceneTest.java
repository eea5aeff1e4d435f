/*
 * Drives the level-select LevelScene: which cells show as open after saved wins, that tapping a
 * locked cell neither plays the button sound nor leaves the screen, that back returns home, and
 * that a leftward drag slides the grid one page and swaps the page marks.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.manager.SQLiteManager;

import java.lang.reflect.Field;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSceneTest extends GameTestSupport {

	@Test
	public void unlockedLevelsComeFromTheDatabaseAndLockedOnesDoNothing() throws Exception {
		startGame();
		// Wins on levels 1 and 2 open levels 1 to 3, so cells 0 to 2 expect background tile 0 and
		// cell 3, still locked, expects tile 1.
		SQLiteManager.getInstance(activity).aracadeSuccess(1, 100, 0, 3);
		SQLiteManager.getInstance(activity).aracadeSuccess(2, 100, 0, 2);
		tap(240, 323);
		IEntity levelBox = (IEntity) field("levelBox");
		for (int cell = 0; cell < 4; cell++) {
			TiledSprite background = (TiledSprite) levelBox.getChildByIndex(cell).getChildByIndex(0);
			assertEquals(cell < 3 ? 0 : 1, background.getCurrentTileIndex());
		}
		// The count is taken before the tap, so an unchanged count proves the locked cell played
		// no sound.
		int plays = ResourceManager.getInstance().audioResource.buttonSound.getPlayCount();
		tap(405, 193);
		assertTrue(activity.scene instanceof LevelScene);
		assertEquals(plays, ResourceManager.getInstance().audioResource.buttonSound.getPlayCount());
		pressBack();
		assertTrue(activity.scene instanceof HomeScene);
	}

	@Test
	public void aFlickTurnsThePage() throws Exception {
		startGame();
		tap(240, 323);
		touch(MotionEvent.ACTION_DOWN, 400, 250);
		play(0.02f);
		touch(MotionEvent.ACTION_MOVE, 300, 250);
		play(0.02f);
		touch(MotionEvent.ACTION_MOVE, 200, 250);
		touch(MotionEvent.ACTION_UP, 200, 250);
		play(1f);
		assertEquals(-480f, ((IEntity) field("levelBox")).getX(), 0.01f);
		assertEquals(1, ((TiledSprite) field("pageMarkFirst")).getCurrentTileIndex());
		assertEquals(0, ((TiledSprite) field("pageMarkSecond")).getCurrentTileIndex());
	}

	/**
	 * Reads a private LevelScene field from the current scene; if that scene is not a LevelScene,
	 * Field.get throws IllegalArgumentException.
	 */
	private Object field(String name) throws ReflectiveOperationException {
		Field field = LevelScene.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity.scene);
	}
}
