/*
 * Follows the no-moves banner animation built by dealWithStalemate. At the start, it plays the
 * no-move sound and reports the banner sprite to the caller's listener. At the end, it reports the
 * sprite again, queues the banner's removal, eliminates every jewel on the board and reopens the
 * stalemate guard.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

class StalemateAnimationListener implements IModifierListener<IEntity> {
    final CustomeGameSprite owner;
    private final MTEntityAnimationListener listener;
    private final Sprite sprite;

    StalemateAnimationListener(CustomeGameSprite customeGameSprite, final MTEntityAnimationListener listener, final Sprite sprite) {
        owner = customeGameSprite;
        this.listener = listener;
        this.sprite = sprite;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier,
            IEntity pItem) {
        AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.noMoveSound);
        if (listener != null)
            listener.onEntityAnimationStart(sprite);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier,
            IEntity pItem) {
        if (listener != null)
            listener.onEntityAnimationEnd(sprite);
        GameContants.runOnUpdateThread(new StalemateSpriteRemover(this, sprite));
        // Jewels start eliminating while the banner's removal is still queued.
        owner.releaseStalemateJewels();
        // Setting the flag back lets a later dealWithStalemate show a banner again. The state then
        // moves to PLAYING_ANIMATION while the jewels disappear.
        owner.stalemateReady = true;
        owner.changeGameStatus(CustomeGameSprite.GameState.PLAYING_ANIMATION);
    }
}
