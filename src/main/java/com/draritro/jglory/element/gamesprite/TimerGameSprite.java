/*
 * A timer-mode board that reuses the classic board and overrides only prop creation, the state
 * check and background grid handling. Only a jewel count that is a multiple of 60 can yield a
 * prop. This mode has no target items, and its state check chooses only between stalemate and
 * waiting.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.util.Log;

import java.util.HashMap;

import org.andengine.util.math.MathUtils;

public class TimerGameSprite extends ClassicGameSprite {
    private static final String TAG = TimerGameSprite.class.getSimpleName();

    @Override
    public Jewel producePropJewel() {
        Jewel propJewel = null;
        // True when producedJewelCount is a multiple of 60, including 0; every other count returns
        // null. The index is 0 to 6 inclusive, giving a row prop 3 times in 7, a column prop 2 in
        // 7 and a time adder 2 in 7.
        if (this.producedJewelCount % 60 == 0) {
            int index = MathUtils.random(0, 6);
            if (index < 3) {
                //消除行道具，type=3
                propJewel = new Jewel(MathUtils.random(1, 6), 3, 0, 0);
                propJewel.showEliminateRowJewelType();
                Log.d(TAG,
                        " [producePropJewel] produce a eliminate row Jewel.");

            } else if (index < 5) {
                //消除列道具，type=4
                propJewel = new Jewel(MathUtils.random(1, 6), 4, 0, 0);
                propJewel.showEliminateColumnJewelType();
                Log.d(TAG,
                        " [producePropJewel] produce a eliminate column Jewel.");
            } else {
                //时间增加道具，type=5
                propJewel = new Jewel(MathUtils.random(1, 6), 5, 0, 0);
                propJewel.showTimeAdderJewelType();
                Log.d(TAG,
                        " [producePropJewel] produce a time adder Jewel.");
            }
        }
        return propJewel;
    }

    @Override
    public HashMap<String, EliminateItem> loadNeedEliminateItems() {
        // Returns null rather than an empty map, so callers must handle null.
        return null;
    }

    @Override
    public void checkGameState() {
        if (isStalemate()) {// 游戏死局
            this.changeGameStatus(GameState.GAME_STALEMATE);
        } else {
            this.changeGameStatus(GameState.WAITING);
        }
    }

    /**
     * Left empty so eliminations never touch the background grid in this mode.
     */
    @Override
    protected void eliminateBgGridItem(Jewel jewel) {
        //不做任何处理
    }

}
