/*
 * Dialog with toggle buttons for background music and effect sounds plus a share button, all using
 * one click listener that acts on whichever button was pressed. createRectangle must run before
 * the dialog is shown or its buttons are enabled, because those steps use the button fields. Each
 * time the dialog is shown, the toggle tiles are reread from the stored sound settings, so they
 * match changes made elsewhere.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.config.SoundConfigManager;
import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTRectangle.MTRectangleAnimationListener;
import com.draritro.jglory.entity.MTSpriteButton;
import com.draritro.jglory.entity.MTTiledSpriteButton;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BasedFunctionDialog extends AbstractDialog {

    protected MTSpriteButton shareButton;

    protected MTTiledSpriteButton gameMusicButton;

    protected MTTiledSpriteButton gameEffectSoundButton;

    protected MTSpriteButton ratingButton;

    /**
     * One listener instance serves every button and tells them apart by comparing the clicked
     * entity with these fields.
     */
    private final MTEntityClickListener clickListener = new FunctionButtonClickListener(this);

    public BasedFunctionDialog(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
    }

    public void createRectangle() {
        createGameMusicButton();
        createGameEffectSoundButton();
        createShareButton();
    }

    private void createGameMusicButton() {
        // The three buttons share y = 564 and sit at x = 99, 210 and 322 in the dialog's own
        // coordinates.
        gameMusicButton = new MTTiledSpriteButton(99f, 564, ResourceManager.getInstance().globalResource.musicToggleTiles, GameContants.vertexBufferObjectManager);
        this.attachChild(gameMusicButton);
        gameMusicButton.setOnClickListener(clickListener);
    }

    private void createGameEffectSoundButton() {
        gameEffectSoundButton = new MTTiledSpriteButton(210f, 564f, ResourceManager.getInstance().globalResource.soundToggleTiles, GameContants.vertexBufferObjectManager);
        this.attachChild(gameEffectSoundButton);
        gameEffectSoundButton.setOnClickListener(clickListener);
    }

    private void createShareButton() {
        shareButton = new MTSpriteButton(322f, 564f, ResourceManager.getInstance().globalResource.shareTiles, GameContants.vertexBufferObjectManager);
        this.attachChild(shareButton);
        shareButton.setOnClickListener(clickListener);
    }

    @Override
    public void disableAllFunctionButtons() {
        // Removing the touch areas from the scene stops the buttons from receiving touches while
        // the dialog is hidden or a click animation runs.
        GameContants.activity.scene.unregisterTouchArea(gameMusicButton);
        GameContants.activity.scene.unregisterTouchArea(gameEffectSoundButton);
        GameContants.activity.scene.unregisterTouchArea(shareButton);
    }

    @Override
    public void showRectangle(final MTRectangleAnimationListener listener) {
        // Refreshing before the superclass call sets the tiles before the scale-in animation makes
        // the dialog visible.
        refreshGameAudioState();
        super.showRectangle(listener);
    }

    @Override
    public void enableAllFunctionButtons() {
        GameContants.activity.scene.registerTouchArea(gameMusicButton);
        GameContants.activity.scene.registerTouchArea(gameEffectSoundButton);
        GameContants.activity.scene.registerTouchArea(shareButton);
    }

    private void refreshGameAudioState() {
        refreshGameBackgroundMusicState();
        refreshGameEffectSoundState();
    }

    private void refreshGameBackgroundMusicState() {
        if (SoundConfigManager.getInstance(GameContants.activity).isBackgroundSoundEnable()) {
            // Tile 0 shows the enabled state and tile 1 the disabled state, matching the tiles the
            // click listener sets.
            gameMusicButton.setCurrentTileIndex(0);
        } else {
            gameMusicButton.setCurrentTileIndex(1);
        }
    }

    private void refreshGameEffectSoundState() {
        if (SoundConfigManager.getInstance(GameContants.activity).isEffectSoundEnable()) {
            gameEffectSoundButton.setCurrentTileIndex(0);
        } else {
            gameEffectSoundButton.setCurrentTileIndex(1);
        }
    }
}
