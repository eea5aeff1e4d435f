/*
 * Once startGamingUpdateHandle registers it, it calls the owner's gameLogic on every engine
 * update; reset does nothing.
 */
package com.draritro.jglory.element.gamesprite;

import org.andengine.engine.handler.IUpdateHandler;

class GameUpdateHandler implements IUpdateHandler {
    final CustomeGameSprite owner;

    GameUpdateHandler(CustomeGameSprite cgs) {
        owner = cgs;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        owner.gameLogic();
    }

    @Override
    public void reset() {
    }
}
