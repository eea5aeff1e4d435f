/*
 * Runs when GameContants.runOnUpdateThread executes it after the banner animation ends. It
 * detaches the banner from the game sprite itself, not from gameBoard, and releases it through
 * EntityRecycleUtil.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.util.EntityRecycleUtil;

import org.andengine.entity.sprite.Sprite;

class StalemateSpriteRemover implements Runnable {
    final StalemateAnimationListener owner;
    private final Sprite sprite;

    StalemateSpriteRemover(StalemateAnimationListener stalemateAnimationListener, Sprite sprite) {
        owner = stalemateAnimationListener;
        this.sprite = sprite;
    }

    @Override
    public void run() {
        owner.owner.detachChild(sprite);
        EntityRecycleUtil.release(sprite);
    }
}
