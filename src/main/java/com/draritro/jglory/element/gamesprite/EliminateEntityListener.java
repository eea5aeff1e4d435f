/*
 * Used for every jewel in the game-over sweep except the one at (0, 0). It ignores the start
 * event, and at the end it queues an EliminateEntityRemover through GameContants.runOnUpdateThread
 * instead of detaching the jewel at once.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;

class EliminateEntityListener implements MTEntityAnimationListener {
    final CustomeGameSprite owner;

    EliminateEntityListener(CustomeGameSprite customeGameSprite) {
        owner = customeGameSprite;
    }

    @Override
    public void onEntityAnimationStart(IEntity entity) {
    }

    @Override
    public void onEntityAnimationEnd(IEntity entity) {
        GameContants.runOnUpdateThread(new EliminateEntityRemover(this, entity));
    }
}
