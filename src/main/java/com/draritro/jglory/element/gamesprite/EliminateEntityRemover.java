/*
 * Runs when GameContants.runOnUpdateThread executes it. It detaches the finished jewel from the
 * owning sprite's gameBoard, reached through the listener's owner, and then hands the jewel to
 * EntityRecycleUtil.release.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.util.EntityRecycleUtil;

import org.andengine.entity.IEntity;

class EliminateEntityRemover implements Runnable {
    final EliminateEntityListener owner;
    private final IEntity entity;

    EliminateEntityRemover(EliminateEntityListener eliminateEntityListener, IEntity entity) {
        owner = eliminateEntityListener;
        this.entity = entity;
    }

    @Override
    public void run() {
        owner.owner.gameBoard.detachChild(entity);
        EntityRecycleUtil.release(entity);
    }
}
