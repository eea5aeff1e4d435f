/*
 * Detaches the (0, 0) jewel from the owning sprite's gameBoard and releases it through
 * EntityRecycleUtil. The steps match EliminateEntityRemover, but the sprite is reached through
 * GameOverEliminateListener.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.util.EntityRecycleUtil;

import org.andengine.entity.IEntity;

class GameOverEntityRemover implements Runnable {
    final GameOverEliminateListener owner;
    private final IEntity entity;

    GameOverEntityRemover(GameOverEliminateListener gameOverEliminateListener, IEntity entity) {
        owner = gameOverEliminateListener;
        this.entity = entity;
    }

    @Override
    public void run() {
        owner.owner.gameBoard.detachChild(entity);
        EntityRecycleUtil.release(entity);
    }
}
