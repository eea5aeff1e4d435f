package com.draritro.jglory.element.Level;

import com.draritro.jglory.util.GameContants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the 100 arcade levels from assets into GameContants.stringArrayCache, so that get(level)
 * is that level's 63 cells (9 rows of 7, "-1" for no item). Index 0 is a placeholder.
 */
public class LevelLoader {

	public static void loadLevel() {
		GameContants.stringArrayCache.clear();
		GameContants.stringArrayCache.add(new String[0]);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(GameContants.assetManager.open("levels.txt")));
			String line;
			while ((line = reader.readLine()) != null) {
				GameContants.stringArrayCache.add(line.split(","));
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
