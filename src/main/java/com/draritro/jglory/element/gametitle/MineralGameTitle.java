/*
 * Puts a depth item in the slot at x 28 and keeps the score and best score items.
 */
package com.draritro.jglory.element.gametitle;

public class MineralGameTitle extends CustomeGameTitle {

    @Override
    public void createGameTitle() {
        this.createDeepItem(28.0F,
                8.0F);
        this.createScoreItem(122.0F,
                8.0F);
        this.createBestScoreItem(230.0F,
                8.0F);
    }

}
