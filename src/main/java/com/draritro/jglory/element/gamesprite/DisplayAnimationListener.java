/*
 * Ties the board's intro slide to the start of play. When the move modifier begins, it shows the
 * game board. When it ends, it sets CHECK_ELIMINATE, registers the per-update gameLogic handler
 * and the hint timer, and then tells the caller's listener, if there is one, that the animation is
 * over.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.entity.MTEntityAnimationListener;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

class DisplayAnimationListener implements IModifierListener<IEntity> {
    final CustomeGameSprite owner;
    private final MTEntityAnimationListener listener;

    DisplayAnimationListener(CustomeGameSprite customeGameSprite, MTEntityAnimationListener listener) {
        owner = customeGameSprite;
        this.listener = listener;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier,
            IEntity pItem) {
        owner.gameBoard.setVisible(true);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier,
            IEntity pItem) {
        owner.changeGameStatus(CustomeGameSprite.GameState.CHECK_ELIMINATE);
        owner.startGamingUpdateHandle();
        owner.startSwapTipsTimer();
        if (listener != null)
            listener.onEntityAnimationEnd(pItem);
    }
}
