/*
 * Plays the mineral mode through its scene. One test seeds the shared random source, moves until
 * the depth counter changes, lets the clock run out, then checks the game-over dialog, the saved
 * bests and the depth after the restart tap; the other recolours a settled board by hand so that
 * only a line split by cells without a jewel could clear one.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draritro.jglory.element.dialog.GameOverDialog;
import com.draritro.jglory.element.dialog.MineralGameOverDialog;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite.GameState;
import com.draritro.jglory.element.gamesprite.MineralGameSprite;
import com.draritro.jglory.element.gamesprite.MiningEliminateItem;
import com.draritro.jglory.manager.SQLiteManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineralTest extends GameTestSupport {

	// A seeded board: low matches break the land and dig down (depth, time); the time-out shows and saves score and depth; Restart digs from the top.
	@Test
	public void matchesDigDownThenTheTimeOutShowsAndSavesScoreAndDepthAndRestartDigsFromTheTop() throws Exception {
		startGame();
		// Seeding MathUtils.RANDOM before the mode starts fixes its board, so reaching depth 20
		// within 100 turns rests on seed 5.
		Field random = MathUtils.class.getDeclaredField("RANDOM");
		random.setAccessible(true);
		((Random) random.get(null)).setSeed(5);
		tap(153, 371);
		play(3f);
		GameScene game = activity.gameScene;
		int startHits = landHits(), lowestHits = startHits, time = 0;
		// Hits and time are noted before each move, so they end holding the values from just
		// before the move that changed the depth; when findMove returns null, three seconds pass
		// instead.
		for (int turn = 0; turn < 100 && game.gameTitle.getDeep() == 0; turn++) {
			lowestHits = Math.min(lowestHits, landHits());
			time = game.gameProgress.getGameCurrentProgress();
			int[] move = findMove();
			if (move == null) play(3f); else swap(move);
		}
		play(1f);
		assertTrue(lowestHits < startHits);
		assertEquals(20, game.gameTitle.getDeep());
		assertTrue(game.gameProgress.getGameCurrentProgress() > time);
		MineralGameOverDialog dialog = null;
		for (int chunk = 0; chunk < 50 && dialog == null; chunk++) {
			play(10f);
			for (int i = 0; i < game.getChildCount(); i++) {
				if (game.getChildByIndex(i) instanceof MineralGameOverDialog) dialog = (MineralGameOverDialog) game.getChildByIndex(i);
			}
		}
		assertNotNull(dialog);
		assertTrue(game.score > 0);
		assertEquals(String.valueOf(game.score), text(GameOverDialog.class, dialog, "yourScoreText"));
		assertEquals(String.valueOf(game.gameTitle.getDeep()), text(MineralGameOverDialog.class, dialog, "yourDepthText"));
		assertEquals(game.score, SQLiteManager.getInstance(activity).getMineralModeBestScore());
		assertEquals(game.gameTitle.getDeep(), SQLiteManager.getInstance(activity).getMineralModeBestDeep());
		tap(121, 596);
		assertEquals(0, game.gameTitle.getDeep());
		Field depth = MineralGameSprite.class.getDeclaredField("mineralDepth");
		depth.setAccessible(true);
		assertEquals(0, depth.getInt(game.gameSprite));
	}

	@Test
	public void grassBetweenJewelsOfOneColourSplitsTheirLine() throws Exception {
		startGame();
		tap(153, 371);
		play(3f);
		CustomeGameSprite sprite = activity.gameScene.gameSprite;
		for (int i = 0; i < 1000 && sprite.getGameState() != GameState.WAITING; i++) {
			play(0.016f);
		}
		// The jewels in a pattern with no line, then colour 1 at (5,1) and (5,4)-(5,5), either side of the grass at (5,2)-(5,3).
		for (int row = 0; row < 6; row++) {
			for (int column = 0; column < 7; column++) {
				if (jewels().get(sprite.getKey(row, column)) != null) {
					jewels().get(sprite.getKey(row, column)).setJewelColor(1 + (column + 2 * row) % 6);
				}
			}
		}
		for (int column : new int[] { 1, 4, 5 }) {
			jewels().get(sprite.getKey(5, column)).setJewelColor(1);
		}
		// Forcing CHECK_ELIMINATE makes the sprite examine the recoloured board within the 0.05 s
		// of play that follows.
		sprite.changeGameStatus(GameState.CHECK_ELIMINATE);
		play(0.05f);
		assertEquals(0, jewels().get(sprite.getKey(5, 1)).getState());
	}

	/**
	 * getDeclaredField sees only fields the given class itself declares, so callers name
	 * GameOverDialog for the score and MineralGameOverDialog for the depth.
	 */
	private String text(Class<?> type, Object dialog, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return ((Text) field.get(dialog)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private int landHits() throws Exception {
		Field field = MineralGameSprite.class.getDeclaredField("mineralItems");
		field.setAccessible(true);
		int hits = 0;
		for (MiningEliminateItem item : ((Map<String, MiningEliminateItem>) field.get(activity.gameScene.gameSprite)).values()) {
			hits += item.getNeedEliminateCount();
		}
		return hits;
	}
}
