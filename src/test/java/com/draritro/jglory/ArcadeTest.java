/*
 * Plays arcade levels end to end through the real activity. Each test opens a level from the
 * chooser and builds lines of three: it recolours jewels so that one swap makes a line, then taps
 * that swap. It checks items, scoring, saved progress and the level-up dialog's buttons. The board
 * has 9 rows of 7 cells. items() and dialog() reach into the game sprite and scene by reflection
 * and child search. levelUp clears level 1's items, then clears cells under the colour-7 symbol
 * jewel until it reaches row 8 and the dialog appears.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.draritro.jglory.element.Level.LevelInfo;
import com.draritro.jglory.element.dialog.LevelUpDialog;
import com.draritro.jglory.element.gamesprite.ClassicGameSprite;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite.GameState;
import com.draritro.jglory.element.gamesprite.EliminateItem;
import com.draritro.jglory.element.gametitle.CustomeGameTitle;
import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.manager.SQLiteManager;
import com.draritro.jglory.util.GameContants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcadeTest extends GameTestSupport {

	@Test
	public void aLevelFromTheChooserOpensWithThatLevelsItems() {
		GameScene scene = open(50);
		// Checked before any play, because the items are placed when the board is built.
		assertItemsOf(50);
		play(3f);
		assertSame(scene, activity.scene);
		assertEquals(0, scene.mode);
		assertEquals(50, scene.level);
	}

	@Test
	public void aSwapThatMakesALineScoresAndHitsTheItemUnderIt() {
		GameScene scene = open(50);
		play(3f);
		settle();
		EliminateItem item = null;
		// Takes the item with the highest tile index. It must be at least 2, so that one hit
		// leaves it on the board at index minus one.
		for (EliminateItem each : items().values()) {
			if (item == null || each.getCurrentTileIndex() > item.getCurrentTileIndex()) item = each;
		}
		int left = item.getCurrentTileIndex();
		int score = scene.score;
		assertTrue(left >= 2);
		// The row is capped at 6 so the line in rows row to row+2 fits in 9 rows. For example, an
		// item at (8,3) gives a line in rows 6 to 8 of column 3 and a swap with (8,4). The line
		// still covers the item.
		int row = Math.min(item.getRow(), 6), column = item.getColumn();
		line(row, column, true, row + 2, column < 6 ? column + 1 : column - 1, 0.8f);
		assertEquals(left - 1, item.getCurrentTileIndex());
		assertTrue(scene.score > score);
		// The title shows the same score that the scene holds.
		assertEquals(scene.score, read(scene.gameTitle, CustomeGameTitle.class, "score"));
	}

	@Test
	public void clearingALevelSavesItUnlocksTheNextAndContinueOpensIt() {
		GameScene scene = levelUp();
		assertTrue(dialog().isDialogShowed());
		assertTrue(scene.isGamePause());
		assertTrue(scene.score > 0);
		SQLiteManager db = SQLiteManager.getInstance(activity);
		// The best score saved for level 1 is the score the clear ended on.
		assertEquals(scene.score, db.getArcadeModeBestScore(1));
		List<LevelInfo> levels = db.queryLevelInfos();
		// Two records: level 1 cleared with its star count, and level 2 now unlocked.
		assertEquals(2, levels.size());
		assertEquals(2, levels.get(0).getStar());
		assertEquals(2, levels.get(1).getLevel());
		// The continue button. The same GameScene object is reused for level 2 instead of a new
		// one being built.
		press(240, 570);
		assertSame(scene, activity.scene);
		assertEquals(2, scene.level);
		assertFalse(dialog().isDialogShowed());
		assertItemsOf(2);
	}

	@Test
	public void restartAfterALevelUpReplaysItFromZero() {
		GameScene scene = levelUp();
		// The restart button, which resets the level, the score and the board.
		press(109, 655);
		assertEquals(1, scene.level);
		assertEquals(0, scene.score);
		assertEquals(0, read(scene.gameTitle, CustomeGameTitle.class, "score"));
		assertItemsOf(1);
		assertEquals(63, jewels().size());
		// The rebuilt board holds no colour-7 symbol jewel.
		assertFalse(jewels().values().stream().anyMatch(jewel -> jewel.getJewelColor() == 7));
	}

	@Test
	public void menuAfterALevelUpGoesHome() {
		levelUp();
		// tap plays 2 seconds for the button and the scene change, then one more second for the
		// home fade-in.
		tap(370, 655);
		play(1f);
		assertTrue(activity.scene instanceof HomeScene);
	}

	/** Unlocks the level if need be and chooses it; returns once the board is built, before it plays. */
	private GameScene open(int level) {
		startGame();
		// Records the previous level as passed, which unlocks the level to be chosen.
		if (level > 1) SQLiteManager.getInstance(activity).aracadeSuccess(level - 1, 0, 0, 0);
		// Opens the level chooser from the home menu.
		tap(240, 323);
		float x = level > 1 ? 185 : 75;
		touch(MotionEvent.ACTION_DOWN, x, 193);
		touch(MotionEvent.ACTION_UP, x, 193);
		// Only half a second is played after the raw touch events, so the board exists but its
		// opening animation has not finished.
		play(0.5f);
		return activity.gameScene;
	}

	/** Plays level 1 through: lines over its items, then under the symbol jewel until it lands on row 8. */
	private GameScene levelUp() {
		open(1);
		play(3f);
		settle();
		// At most 12 lines. Each one hits the item it covers, and the loop stops once no item is
		// left.
		for (int i = 0; i < 12 && !items().isEmpty(); i++) {
			EliminateItem item = items().values().iterator().next();
			int row = Math.min(item.getRow(), 6), column = item.getColumn();
			line(row, column, true, row + 2, column < 6 ? column + 1 : column - 1, 3f);
		}
		play(2f);
		// At most 12 rounds, stopping as soon as the level-up dialog is a child of the scene.
		for (int i = 0; i < 12 && dialog() == null; i++) {
			int row = -1, column = -1;
			for (Jewel jewel : jewels().values()) {
				if (jewel.getJewelColor() == 7) {
					row = jewel.getRow();
					column = jewel.getColumn();
				}
			}
			// If no symbol jewel is found, or it already sits on row 8, the test only waits.
			if (row < 0 || row == 8) {
				play(1f);
			} else if (row <= 5) {
				line(row + 1, column, true, row + 3, column < 6 ? column + 1 : column - 1, 3f);
			} else {
				int first = Math.min(column, 4);
				line(row + 1, first, false, row, first == column ? first + 1 : first, 3f);
			}
		}
		assertNotNull(dialog());
		play(2f);
		return activity.gameScene;
	}

	/** Colours a line of three from (row, column), down or across, that a swap with (toRow, toColumn) makes. */
	private void line(int row, int column, boolean down, int toRow, int toColumn, float seconds) {
		// dr and dc step down or across. The line's colour stays in 1 to 6 and differs from the
		// partner's current colour: a partner of 6 gives 1, and 3 gives 4.
		int dr = down ? 1 : 0, dc = 1 - dr, color = 1 + (colorAt(toRow, toColumn) % 6);
		int[][] grid = new int[9][7];
		for (int r = 0; r < 9; r++) for (int c = 0; c < 7; c++) grid[r][c] = colorAt(r, c);
		int[] cell = null;
		// The guards are the cells just before and after the line and on both sides of each line
		// cell. Any of them in the line's colour would lengthen the match or start another one.
		List<int[]> guards = new ArrayList<>();
		guards.add(new int[] { row - dr, column - dc });
		guards.add(new int[] { row + 3 * dr, column + 3 * dc });
		for (int i = 0; i < 3; i++) {
			int r = row + i * dr, c = column + i * dc;
			grid[r][c] = color;
			// The line cell next to the partner is the one the swap fills.
			if (Math.abs(r - toRow) + Math.abs(c - toColumn) == 1) cell = new int[] { r, c };
			guards.add(new int[] { r + dc, c + dr });
			guards.add(new int[] { r - dc, c - dr });
		}
		for (int[] g : guards) {
			if (g[0] >= 0 && g[0] < 9 && g[1] >= 0 && g[1] < 7 && grid[g[0]][g[1]] == color
					&& !(g[0] == toRow && g[1] == toColumn)) {
				grid[g[0]][g[1]] = other(grid, g[0], g[1], color);
			}
		}
		// The partner takes a colour that makes no line, then swaps colours with the line cell.
		// The line appears only once the player's swap moves its colour back.
		grid[toRow][toColumn] = other(grid, toRow, toColumn, color);
		grid[cell[0]][cell[1]] = grid[toRow][toColumn];
		grid[toRow][toColumn] = color;
		Map<String, Jewel> jewels = jewels();
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				Jewel jewel = jewels.get(activity.gameScene.gameSprite.getKey(r, c));
				// Colour-7 jewels keep their colour.
				if (jewel.getJewelColor() != 7) jewel.setJewelColor(grid[r][c]);
			}
		}
		touchCell(cell[0], cell[1]);
		touchCell(toRow, toColumn);
		play(seconds);
		// Short plays skip settling, so a test can check the state in the middle of a cascade.
		if (seconds > 1) settle();
	}

	/** A colour other than the line's that makes no line where it is put. */
	private static int other(int[][] grid, int row, int column, int avoid) {
		// Tries colours from 1 upward, skipping the line's colour. The chosen colour is left
		// written in the grid.
		for (int color = 1; ; color++) {
			if (color == avoid) continue;
			grid[row][column] = color;
			int across = 1, down = 1;
			for (int c = column - 1; c >= 0 && grid[row][c] == color; c--) across++;
			for (int c = column + 1; c < 7 && grid[row][c] == color; c++) across++;
			for (int r = row - 1; r >= 0 && grid[r][column] == color; r--) down++;
			for (int r = row + 1; r < 9 && grid[r][column] == color; r++) down++;
			if (across < 3 && down < 3) return color;
		}
	}

	private void settle() {
		// Waits at most 30 half-seconds, 15 seconds in all, for the board to be back in WAITING.
		for (int i = 0; i < 30 && activity.gameScene.gameSprite.getGameState() != GameState.WAITING; i++) {
			play(0.5f);
		}
	}

	/** Taps a level-up dialog button and plays up to the frame its action ran in. */
	private void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Plays in 10 ms steps for at most 3 seconds, stopping on the frame where the button's
		// action ended the pause.
		for (int i = 0; i < 300 && activity.gameScene.isGamePause(); i++) play(0.01f);
	}

	private void assertItemsOf(int level) {
		String[] cells = GameContants.stringArrayCache.get(level);
		Map<String, Integer> expected = new HashMap<>(), actual = new HashMap<>();
		for (int i = 0; i < cells.length; i++) {
			if (!cells[i].equals("-1")) {
				// Cell index i is row i / 7 and column i % 7, and the stored number is one above
				// the tile index. For example, cell 15 holding "3" is (2,1) at tile 2.
				expected.put(activity.gameScene.gameSprite.getKey(i / 7, i % 7), Integer.parseInt(cells[i]) - 1);
			}
		}
		for (Map.Entry<String, EliminateItem> item : items().entrySet()) {
			actual.put(item.getKey(), item.getValue().getCurrentTileIndex());
		}
		assertEquals(expected, actual);
	}

	private LevelUpDialog dialog() {
		for (int i = 0; i < activity.gameScene.getChildCount(); i++) {
			if (activity.gameScene.getChildByIndex(i) instanceof LevelUpDialog) {
				return (LevelUpDialog) activity.gameScene.getChildByIndex(i);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Map<String, EliminateItem> items() {
		return (Map<String, EliminateItem>) read(activity.gameScene.gameSprite, ClassicGameSprite.class,
				"needEliminateItems");
	}

	/**
	 * Reads a private field; any reflection failure fails the test.
	 */
	private static Object read(Object owner, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
