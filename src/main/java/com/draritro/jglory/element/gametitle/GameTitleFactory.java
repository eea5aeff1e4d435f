/*
 * Maps a game mode number to its header: 0 gives the arcade layout, 1 mineral and 2 timer.
 */
package com.draritro.jglory.element.gametitle;

public class GameTitleFactory {
    public static CustomeGameTitle getGameTitle(int mode) {
        CustomeGameTitle gameTitle = null;
        // Any other mode returns null. The title returned has no items until the caller runs
        // createGameTitle.
        switch (mode) {
            case 0:// classic模式
                gameTitle = new ArcadeGameTitle();
                break;
            case 1:// mineral模式
                gameTitle = new MineralGameTitle();
                break;
            case 2:// timer模式
                gameTitle = new TimerGameTitle();
                break;
        }
        return gameTitle;
    }
}
