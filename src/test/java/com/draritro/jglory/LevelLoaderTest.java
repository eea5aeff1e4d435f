package com.draritro.jglory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draritro.jglory.util.GameContants;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest extends GameTestSupport {

	@Test
	public void holdsTheHundredLevelsByNumber() throws Exception {
		startGame();
		// The path is relative, so the test must run with the module root as its working
		// directory.
		List<String> lines = Files.readAllLines(Paths.get("src/main/assets/levels.txt"));
		assertEquals(101, GameContants.stringArrayCache.size());
		assertArrayEquals(lines.get(0).split(","), GameContants.stringArrayCache.get(1));
		assertArrayEquals(lines.get(99).split(","), GameContants.stringArrayCache.get(100));
		for (int level = 1; level <= 100; level++) {
			String[] cells = GameContants.stringArrayCache.get(level);
			assertEquals(63, cells.length);
			for (String cell : cells) {
				assertTrue(level + ": " + cell, cell.matches("-1|[2-4]"));
			}
		}
	}
}
