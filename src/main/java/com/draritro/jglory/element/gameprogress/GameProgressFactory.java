/*
 * Lazily created singleton that builds the progress bar for a game mode and level. Type 0 and
 * every other type value both yield an arcade progress bar built for the given level.
 */
package com.draritro.jglory.element.gameprogress;

public class GameProgressFactory {
	private static GameProgressFactory instance;
	
	/**
	 * Synchronized so that two threads making the first call at once cannot create two instances.
	 */
	public static synchronized GameProgressFactory getInstance() {
		if (instance == null) {
			instance = new GameProgressFactory();
		}
		return instance;
	}

	private GameProgressFactory() {
		
	}
	
	public GameProgress getGameProgress(int gameModelType, int level) {
		GameProgress progress = null;
		switch (gameModelType) {
		case 0:
			progress = new ArcadeGameProgress(level);
			break;

		default:
			progress = new ArcadeGameProgress(level);
			break;
		}
		return progress;
	}
}
