/*
 * Shows only score and best score, at x 16 and 146.
 */
package com.draritro.jglory.element.gametitle;

public class TimerGameTitle extends CustomeGameTitle {

    @Override
    public void createGameTitle() {
        this.createScoreItem(16.0F,
                8.0F);
        this.createBestScoreItem(146.0F,
                8.0F);
    }

}
