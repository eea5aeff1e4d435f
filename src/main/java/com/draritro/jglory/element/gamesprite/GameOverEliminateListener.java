/*
 * Wraps the caller's listener for the jewel at cell (0, 0) in the game-over sweep. It forwards
 * start and end events when that listener is not null, and, like EliminateEntityListener, queues
 * removal of the jewel from gameBoard through GameContants.runOnUpdateThread.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;

class GameOverEliminateListener implements MTEntityAnimationListener {
    final CustomeGameSprite owner;
    private final MTEntityAnimationListener listener;

    GameOverEliminateListener(CustomeGameSprite customeGameSprite, MTEntityAnimationListener listener) {
        owner = customeGameSprite;
        this.listener = listener;
    }

    @Override
    public void onEntityAnimationStart(IEntity entity) {
        if (listener != null)
            listener.onEntityAnimationStart(entity);
    }

    @Override
    public void onEntityAnimationEnd(IEntity entity) {
        if (listener != null)
            listener.onEntityAnimationEnd(entity);
        // The caller hears about the end before the removal is even queued.
        GameContants.runOnUpdateThread(new GameOverEntityRemover(this, entity));
    }
}
