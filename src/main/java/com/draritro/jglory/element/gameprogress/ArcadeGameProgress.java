/*
 * Arcade timer bar that stores the level before building the bar, because the build reads both
 * time getters.
 */
package com.draritro.jglory.element.gameprogress;

public class ArcadeGameProgress extends GameProgress {
	private int level = 0;

	/**
	 * @param level
	 */
	public ArcadeGameProgress(int level) {
		super();
		this.level = level;
		createGameProgressElement();
	}

	@Override
	public int getGameMaxTime() {
		// Integer division drops the remainder, so level 25 gives 420 - 20 = 400, and levels 20 to
		// 29 share that value.
		return 420 - level/10*10;
	}

	@Override
	public int getGameInitialTime() {
		return 420 - level/10*10;
	}

}
