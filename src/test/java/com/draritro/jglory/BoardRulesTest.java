/*
 * Checks the match-three rules in timer mode on a board set by hand. Setup turns every cell into a
 * plain jewel in a fixed colour pattern; each test then paints a few cells and makes a swap.
 * Scores, which jewels are left, special jewel types, cascades, the idle tip and board replacement
 * are read from the sprite's jewel map and the scene's score after the engine plays frames.
 */
package com.draritro.jglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draritro.jglory.element.gamesprite.CustomeGameSprite;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite.GameState;
import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.element.reward.ComboScore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest extends GameTestSupport {

	@Before
	public void openTimerMode() {
		startGame();
		// The timer-mode button on the home menu.
		tap(153, 460);
		play(2f);
		playUntil(GameState.WAITING);
		// Plain jewels in a pattern of six colours with no line and no move anywhere.
		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 7; column++) {
				// Neighbours across differ by 1 and neighbours down by 2. For example, (0,0) is 1,
				// (0,1) is 2 and (1,0) is 3.
				jewel(row, column).setJewelColor(1 + (column + 2 * row) % 6);
				jewel(row, column).setType(0);
			}
		}
	}

	@Test
	public void threeInARowAreEliminatedForTenPointsEach() {
		// Colour 5 at (8,0) and (8,1), with (7,2) moved down to (8,2), makes three across: 3 × 10
		// = 30 points.
		List<Jewel> line = paint(5, 8, 0, 8, 1, 7, 2);
		int before = activity.gameScene.score;
		swapUntilRefilled(7, 2, 8, 2);
		assertFalse(jewels().values().stream().anyMatch(line::contains));
		assertEquals(before + 30, activity.gameScene.score);
	}

	@Test
	public void threeInAColumnAreEliminated() {
		List<Jewel> line = paint(6, 6, 0, 7, 0, 8, 1);
		swapUntilRefilled(8, 1, 8, 0);
		assertFalse(jewels().values().stream().anyMatch(line::contains));
	}

	@Test
	public void fourInALineLeaveTheMovedJewelAsABomb() {
		// line.get(3) is the moved jewel from (7,2). It ends on (8,2) as type 1, while the other
		// three jewels of the line go.
		List<Jewel> line = paint(5, 8, 0, 8, 1, 8, 3, 7, 2);
		swapUntilRefilled(7, 2, 8, 2);
		Jewel moved = line.get(3);
		assertSame(moved, jewel(8, 2));
		assertEquals(1, moved.getType());
		assertEquals(1, jewels().values().stream().filter(line::contains).count());
	}

	@Test
	public void fiveInALineLeaveTheMovedJewelAsALightingJewel() {
		List<Jewel> line = paint(5, 8, 0, 8, 1, 8, 3, 8, 4, 7, 2);
		swapUntilRefilled(7, 2, 8, 2);
		Jewel moved = line.get(4);
		assertSame(moved, jewel(8, 2));
		assertEquals(2, moved.getType());
		assertEquals(1, jewels().values().stream().filter(line::contains).count());
	}

	@Test
	public void aBombInALineScoresEachNeighbourOnce() {
		paint(5, 8, 0, 8, 1, 7, 2);
		jewel(7, 2).setType(1);
		jewel(7, 2).showBombType();
		int before = activity.gameScene.score;
		swapUntilRefilled(7, 2, 8, 2);
		// The line's three jewels, then the bomb's five neighbours on the board, (8,1) among them.
		assertEquals(before + 80, activity.gameScene.score);
	}

	@Test
	public void aRestartWhileJewelsFallStillRefillsTheNextMatch() {
		paint(5, 8, 0, 8, 1, 7, 2);
		swapUntilRefilled(7, 2, 8, 2);
		// Back opens the pause menu, and the tap at (240,363) restarts while the refill is still
		// falling.
		pressBack();
		tap(240, 363);
		play(2f);
		playUntil(GameState.WAITING);
		// State 0 on all 63 cells means every cell holds a jewel at rest.
		assertEquals(63, jewels().values().stream().filter(jewel -> jewel.getState() == 0).count());
		swap(findMove());
		playUntil(GameState.WAITING);
		assertEquals(63, jewels().values().stream().filter(jewel -> jewel.getState() == 0).count());
	}

	@Test
	public void aComboPopupStaysUntilItsNumberHasFaded() {
		sprite().showComboAnimation(3);
		// The popup is the sprite's last child.
		ComboScore popup = (ComboScore) sprite().getChildByIndex(sprite().getChildCount() - 1);
		play(2.2f);
		assertSame(sprite(), popup.getParent());
		play(1f);
		assertNull(popup.getParent());
	}

	@Test
	public void anIllegalSwapMovesBack() {
		// Colour 5 at (8,1) joins the pattern's 5s at (8,0) and (7,2), so the board has a move and
		// is not replaced. The swap below makes no line.
		paint(5, 8, 1);
		Jewel first = jewel(0, 0);
		Jewel second = jewel(0, 1);
		int before = activity.gameScene.score;
		swap(new int[] { 0, 0, 0, 1 });
		assertSame(first, jewel(0, 0));
		assertSame(second, jewel(0, 1));
		assertEquals(0f, first.getX(), 0f);
		// The jewels are back at their cells' x positions, 66 pixels apart.
		assertEquals(66f, second.getX(), 0f);
		assertEquals(before, activity.gameScene.score);
		assertEquals(GameState.WAITING, sprite().getGameState());
	}

	@Test
	public void aCascadeAddsTheComboBonusFromItsSecondRound() {
		// The first line's fall lines up colour 2 at (8,1)-(8,3); new jewels may add a line of 3 or 4.
		paint(5, 8, 0, 8, 1, 7, 2);
		paint(2, 8, 2, 8, 3, 7, 1);
		int before = activity.gameScene.score;
		swapUntilRefilled(7, 2, 8, 2);
		// After the first round only its own 30 points are counted.
		assertEquals(before + 30, activity.gameScene.score);
		playUntil(GameState.PLAYING_ANIMATION);
		int added = activity.gameScene.score - before - 30;
		assertTrue(String.valueOf(added), added == 160 || added == 220 || added == 240);
	}

	@Test
	public void aTipPointsAtTheMoveAfterElevenIdleSeconds() {
		paint(5, 8, 1);
		// At most 1000 frames of 16 ms, about 16 seconds, for the first tip.
		for (int i = 0; i < 1000 && !sprite().swapTips.isVisible(); i++) {
			play(0.016f);
		}
		// A tip has just been shown, so the count starts again from zero; pausing hides the tip.
		activity.gameScene.pauseGame();
		activity.gameScene.resumeGame();
		play(10.5f);
		assertFalse(sprite().swapTips.isVisible());
		play(1f);
		assertTrue(sprite().swapTips.isVisible());
		// The tip is centred on cell (8,2), where the move at (7,2) to (8,2) lands: x 165, y 533
		// in sprite coordinates.
		assertEquals(2 * 66 + 33, sprite().swapTips.getX() + sprite().swapTips.getWidth() / 2, 0.5f);
		assertEquals(5 + 8 * 66, sprite().swapTips.getY() + sprite().swapTips.getHeight() / 2, 0.5f);
	}

	@Test
	public void aBoardWithNoMoveIsReplaced() {
		List<Jewel> old = new ArrayList<Jewel>(jewels().values());
		// The painted pattern has no move, so this swap leads to a new board. All 63 jewels are
		// new objects, and the new board has a move.
		swap(new int[] { 8, 0, 8, 1 });
		playUntil(GameState.WAITING);
		assertEquals(63, jewels().size());
		assertFalse(jewels().values().stream().anyMatch(old::contains));
		assertNotNull(findMove());
	}

	private CustomeGameSprite sprite() {
		return activity.gameScene.gameSprite;
	}

	private Jewel jewel(int row, int column) {
		return jewels().get(sprite().getKey(row, column));
	}

	/** Gives the cells {row, column, ...} one colour and returns their jewels in that order. */
	private List<Jewel> paint(int color, int... cells) {
		List<Jewel> painted = new ArrayList<Jewel>();
		for (int i = 0; i < cells.length; i += 2) {
			painted.add(jewel(cells[i], cells[i + 1]));
			painted.get(painted.size() - 1).setJewelColor(color);
		}
		return painted;
	}

	/** Swaps two cells and plays until the matched jewels are replaced, before any new jewel lands. */
	private void swapUntilRefilled(int row, int column, int row2, int column2) {
		touchCell(row, column);
		touchCell(row2, column2);
		playUntil(GameState.JEWEL_FALLING);
		play(0.05f);
	}

	private void playUntil(GameState state) {
		// Caps the wait at 1000 frames of 16 ms.
		for (int i = 0; i < 1000 && sprite().getGameState() != state; i++) {
			play(0.016f);
		}
	}
}
