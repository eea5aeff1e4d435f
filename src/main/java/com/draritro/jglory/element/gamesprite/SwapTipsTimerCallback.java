/*
 * Counts ticks of the one-second repeating hint timer. When swapTipsCounter equals 10, it resets
 * the counter to 0 and calls showSwapTips, so starting from 0 a hint comes on every eleventh tick.
 */
package com.draritro.jglory.element.gamesprite;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class SwapTipsTimerCallback implements ITimerCallback {
    final CustomeGameSprite owner;

    SwapTipsTimerCallback(CustomeGameSprite cgs) {
        owner = cgs;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        if (10 == owner.swapTipsCounter) {
            owner.swapTipsCounter = 0;
            owner.showSwapTips();
        } else {
            owner.swapTipsCounter++;
        }
    }
}
