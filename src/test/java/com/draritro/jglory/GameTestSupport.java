package com.draritro.jglory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.config.SoundConfigManager;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite;
import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.manager.SQLiteManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity as the launcher does, lets the engine run on the main looper's clock, and
 * taps and presses keys the way a player would.
 */
public abstract class GameTestSupport {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void resetSingletons() throws Exception {
		// The singletons outlive a test's application; each test starts as a fresh process would.
		for (Class<?> type : new Class<?>[] { SoundConfigManager.class, AudioManager.class, SQLiteManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The loading task runs where it is started, so the test sees its result in order.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void resetExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	/** Launches the game and plays until the home menu is on. */
	protected HomeScene startGame() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		play(2f);
		return (HomeScene) activity.scene;
	}

	/** Advances the clock, so the engine runs that many seconds of frames. */
	protected void play(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A tap at camera coordinates, then time for the button's animation and the scene change. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		play(2f);
	}

	protected void touch(int action, float x, float y) {
		View view = activity.findViewById(android.R.id.content);
		View gameView = ((android.view.ViewGroup) view).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * gameView.getWidth() / 480f, y * gameView.getHeight() / 800f, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void pressBack() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play(2f);
	}

	/** The jewels on the board of the game being played, keyed by getKey(row, column). */
	@SuppressWarnings("unchecked")
	protected Map<String, Jewel> jewels() {
		try {
			Field field = CustomeGameSprite.class.getDeclaredField("jewels");
			field.setAccessible(true);
			return (Map<String, Jewel>) field.get(activity.gameScene.gameSprite);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The colour at a cell, 0 where no jewel stands. */
	protected int colorAt(int row, int column) {
		Jewel jewel = jewels().get(activity.gameScene.gameSprite.getKey(row, column));
		return jewel == null ? 0 : jewel.getJewelColor();
	}

	/** The lowest swap of neighbours {row, column, row2, column2} that makes a line of three, or null. */
	protected int[] findMove() {
		int[][] grid = new int[9][7];
		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 7; column++) {
				grid[row][column] = colorAt(row, column);
			}
		}
		// Bottom rows first, so that in mineral mode the matches reach the land.
		for (int row = 8; row >= 0; row--) {
			for (int column = 0; column < 7; column++) {
				int[][] neighbours = { { row - 1, column }, { row, column + 1 } };
				for (int[] other : neighbours) {
					if (other[0] >= 0 && other[1] < 7 && grid[row][column] != 0 && grid[other[0]][other[1]] != 0) {
						swapColors(grid, row, column, other[0], other[1]);
						boolean line = makesLine(grid, row, column) || makesLine(grid, other[0], other[1]);
						swapColors(grid, row, column, other[0], other[1]);
						if (line) {
							return new int[] { row, column, other[0], other[1] };
						}
					}
				}
			}
		}
		return null;
	}

	private static void swapColors(int[][] grid, int row, int column, int row2, int column2) {
		int color = grid[row][column];
		grid[row][column] = grid[row2][column2];
		grid[row2][column2] = color;
	}

	private static boolean makesLine(int[][] grid, int row, int column) {
		int color = grid[row][column];
		int across = 1;
		for (int c = column - 1; c >= 0 && grid[row][c] == color; c--) across++;
		for (int c = column + 1; c < 7 && grid[row][c] == color; c++) across++;
		int down = 1;
		for (int r = row - 1; r >= 0 && grid[r][column] == color; r--) down++;
		for (int r = row + 1; r < 9 && grid[r][column] == color; r++) down++;
		return across >= 3 || down >= 3;
	}

	/** Touches one cell of the board, then its neighbour, as a player swaps two jewels. */
	protected void swap(int[] move) {
		touchCell(move[0], move[1]);
		touchCell(move[2], move[3]);
		play(3f);
	}

	protected void touchCell(int row, int column) {
		// The board lies at (9, 65) in the scene, 66 pixels a cell.
		touch(MotionEvent.ACTION_DOWN, 9 + column * 66 + 33, 65 + row * 66 + 33);
		touch(MotionEvent.ACTION_UP, 9 + column * 66 + 33, 65 + row * 66 + 33);
		play(0.1f);
	}
}
