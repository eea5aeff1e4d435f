/*
 * Animated hint sprite that shows the player which way to swap, using one tile set for both
 * directions. Each show call moves it, makes it visible and loops a two-frame animation at 100 ms
 * per frame: frames 0 and 1 for horizontal and frames 2 and 3 for vertical. stopSwapTipsAnimation
 * hides the sprite and halts the loop.
 */
package com.draritro.jglory.element;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SwapTips extends AnimatedSprite {

    public SwapTips(float pX, float pY) {
        this(pX, pY, ResourceManager.getInstance().globalResource.swapTipsTiles, GameContants.vertexBufferObjectManager);
    }

    private SwapTips(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                     VertexBufferObjectManager pSpriteVertexBufferObject) {
        super(pX, pY, pTiledTextureRegion, pSpriteVertexBufferObject);
    }

    public void showHorizontalSwapTipsAnimation(float pX, float pY) {
        setPosition(pX, pY);
        setVisible(true);
        this.animate(new long[]{100, 100}, new int[]{0, 1}, true);
    }

    public void stopSwapTipsAnimation() {
        setVisible(false);
        this.stopAnimation();
    }

    public void showVerticalSwapTipsAnimation(float pX, float pY) {
        setPosition(pX, pY);
        setVisible(true);
        this.animate(new long[]{100, 100}, new int[]{2, 3}, true);
    }
}
