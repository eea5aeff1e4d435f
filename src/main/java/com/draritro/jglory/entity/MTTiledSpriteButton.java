/*
 * The tiled-sprite form of the sprite button. It reports a touch release to its click listener and
 * then plays the shared button sound when audio is enabled. It consumes every touch it receives
 * and leaves the tile index unchanged. startScaleAnimation plays the same four-step pulse: scale
 * up, hold, scale back, hold, each lasting impactDurtion, so the whole effect takes four times
 * that value.
 */
package com.draritro.jglory.entity;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.manager.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class MTTiledSpriteButton extends TiledSprite implements MTScaleEffectEntity
{
    /**
     * Initially true, and this class offers no way to change it.
     */
    private boolean audioEnabled = true;

    private MTEntityClickListener clickListener;

    public MTTiledSpriteButton (float pX,
            float pY,
            ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public void setOnClickListener (MTEntityClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public boolean onAreaTouched (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY)
    {
        // Only ACTION_UP triggers the click; other touch actions are swallowed without effect.
        if (pSceneTouchEvent.isActionUp())
        {
            if (clickListener != null)
            {
                // Receives this button and the local touch coordinates; it is called before the
                // sound plays.
                clickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
            if (isAudioEnable())
            {
                AudioManager.getInstance().playGameEffectSound(
                        ResourceManager.getInstance().audioResource.buttonSound);
            }
        }
        // Returns true for every touch action, so the event stops here instead of reaching
        // entities underneath.
        return true;
    }

    public boolean isAudioEnable ()
    {
        return audioEnabled;
    }

    @Override
    public void startScaleAnimation (float impactDurtion, float scaleFrom, float scaleTo,
            IModifier.IModifierListener<IEntity> listener)
    {
        // 放大
        ScaleModifier scaleBigModifier = new ScaleModifier(impactDurtion, scaleFrom, scaleTo);

        // Keeps the button at scaleTo for one impactDurtion before the shrink begins.
        DelayModifier delayModifier = new DelayModifier(impactDurtion);

        // 缩小
        ScaleModifier scaleSmallModifier = new ScaleModifier(impactDurtion, scaleTo, scaleFrom);

        DelayModifier delayModifier1 = new DelayModifier(impactDurtion);

        // For example, impactDurtion 0.2 from 1 to 0.8 shrinks to 0.8 in 0.2 s, holds, grows back
        // to 1 in 0.2 s and holds again, for 0.8 s in total.
        SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(scaleBigModifier,
                delayModifier, scaleSmallModifier, delayModifier1);
        // The listener is on the sequence rather than a single step, so its finish arrives only
        // after the last delay.
        sequenceEntityModifier.addModifierListener(listener);

        registerEntityModifier(sequenceEntityModifier);
    }
}
