package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draritro.jglory.element.dialog.GameOverDialog;
import com.draritro.jglory.element.dialog.MineralGameOverDialog;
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
		Field random = MathUtils.class.getDeclaredField("RANDOM");
		random.setAccessible(true);
		((Random) random.get(null)).setSeed(5);
		tap(153, 371);
		play(3f);
		GameScene game = activity.gameScene;
		int startHits = landHits(), lowestHits = startHits, time = 0;
		for (int turn = 0; turn < 100 && game.gameTitle.getDeep() == 0; turn++) {
			lowestHits = Math.min(lowestHits, landHits());
			time = game.gameProgress.getGameCurrentProgress();
			int[] move = lowMove();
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

	/** The lowest swap that makes a line, so the matches reach the land. */
	private int[] lowMove() {
		int[][] grid = new int[9][7];
		for (int cell = 0; cell < 63; cell++) grid[cell / 7][cell % 7] = colorAt(cell / 7, cell % 7);
		for (int row = 8; row >= 0; row--) {
			for (int column = 0; column < 7; column++) {
				for (int[] other : new int[][] { { row - 1, column }, { row, column + 1 } }) {
					if (other[0] < 0 || other[1] > 6 || grid[row][column] == 0 || grid[other[0]][other[1]] == 0) continue;
					int[][] swapped = new int[9][];
					for (int r = 0; r < 9; r++) swapped[r] = grid[r].clone();
					swapped[row][column] = grid[other[0]][other[1]];
					swapped[other[0]][other[1]] = grid[row][column];
					if (line(swapped, row, column) || line(swapped, other[0], other[1])) return new int[] { row, column, other[0], other[1] };
				}
			}
		}
		return null;
	}

	private static boolean line(int[][] grid, int row, int column) {
		int across = 1, down = 1, color = grid[row][column];
		for (int c = column - 1; c >= 0 && grid[row][c] == color; c--) across++;
		for (int c = column + 1; c < 7 && grid[row][c] == color; c++) across++;
		for (int r = row - 1; r >= 0 && grid[r][column] == color; r--) down++;
		for (int r = row + 1; r < 9 && grid[r][column] == color; r++) down++;
		return across > 2 || down > 2;
	}
}
