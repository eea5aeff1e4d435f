/*
 * Checks SQLiteManager's arcade, mineral and timer records: a win stores best score and stars and
 * opens the next level, a weaker replay changes neither and adds no row, a win on level 100 opens
 * nothing, and the mode bests read back as written.
 */
package com.draritro.jglory.manager;

import static org.junit.Assert.assertEquals;

import com.draritro.jglory.GameTestSupport;
import com.draritro.jglory.element.Level.LevelInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteManagerTest extends GameTestSupport {
	private SQLiteManager db;

	@Before
	public void openDatabase() {
		// getInstance is given the Robolectric application, as these tests start no activity.
		db = SQLiteManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aHigherScoreSavesBestAndStarsAndUnlocksTheNextLevel() {
		db.aracadeSuccess(1, 500, 0, 2);
		List<LevelInfo> levels = db.queryLevelInfos();
		assertEquals(500, db.getArcadeModeBestScore(1));
		assertEquals(2, levels.get(0).getStar());
		assertEquals(2, levels.size());
		assertEquals(2, levels.get(1).getLevel());
	}

	@Test
	public void aLowerScoreKeepsTheBestAndAReplayAddsNoSecondRow() {
		db.aracadeSuccess(1, 500, 0, 2);
		// Score 300 with 0 stars against the stored 500 and 2 stars: both stored values must stay.
		db.aracadeSuccess(1, 300, 500, 0);
		List<LevelInfo> levels = db.queryLevelInfos();
		assertEquals(500, db.getArcadeModeBestScore(1));
		assertEquals(2, levels.get(0).getStar());
		assertEquals(2, levels.size());
	}

	@Test
	public void theLastLevelUnlocksNothing() {
		db.aracadeSuccess(100, 500, 0, 2);
		assertEquals(1, db.queryLevelInfos().size());
	}

	@Test
	public void mineralAndTimerBestsAreSaved() {
		db.updateMineralModeBestScore(700);
		db.updateMineralModeBestDepth(12);
		db.updatTimerModeBestScore(900);
		assertEquals(700, db.getMineralModeBestScore());
		assertEquals(12, db.getMineralModeBestDeep());
		assertEquals(900, db.getTimerModeBestScore());
	}
}
