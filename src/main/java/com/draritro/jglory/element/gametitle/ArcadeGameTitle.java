/*
 * Lays out the arcade header with level, score and best score items along y 8.
 */
package com.draritro.jglory.element.gametitle;

public class ArcadeGameTitle extends CustomeGameTitle {

    @Override
    public void createGameTitle() {
        this.createLevelItem(28.0F,
                8.0F);
        this.createScoreItem(122.0F,
                8.0F);
        this.createBestScoreItem(230.0F,
                8.0F);

    }

    /**
     * Used when a new level starts: the score restarts at 0.
     */
    public void nextLevel(int level, int bestScore) {
        this.setLevel(level);
        this.setScore(0);
        this.setBestScore(bestScore);
    }

}
