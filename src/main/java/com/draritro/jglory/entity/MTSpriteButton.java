/*
 * A sprite that works as a button. On touch release it calls the click listener and then plays the
 * shared button sound while audio is enabled. It claims every touch event it receives, which
 * requires the sprite to be registered as a touch area on its scene. startScaleAnimation plays a
 * four-step pulse: scale from scaleFrom to scaleTo, hold, scale back, hold. Each step lasts
 * impactDurtion.
 */
package com.draritro.jglory.entity;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.manager.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class MTSpriteButton extends Sprite implements MTScaleEffectEntity
{
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean audioEnabled = true;

    private MTEntityClickListener clickListener;

    public MTSpriteButton (float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public void setOnClickListener (MTEntityClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public boolean onAreaTouched (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY)
    {
        // Only the release counts as a click; down and move events are consumed without action.
        if (pSceneTouchEvent.isActionUp())
        {
            if (clickListener != null)
            {
                // Passes this sprite and the touch position in its local coordinates; the listener
                // runs before the sound is played.
                clickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
            if (isAudioEnable())
            {
                AudioManager.getInstance().playGameEffectSound(
                        ResourceManager.getInstance().audioResource.buttonSound);
            }
        }
        // Returning true for every event marks the touch as handled, so entities beneath do not
        // receive it.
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

        // Holds the enlarged scale for one more impactDurtion before shrinking.
        DelayModifier delayModifier = new DelayModifier(impactDurtion);

        // 缩小
        ScaleModifier scaleSmallModifier = new ScaleModifier(impactDurtion, scaleTo, scaleFrom);

        DelayModifier delayModifier1 = new DelayModifier(impactDurtion);

        // Runs in order. With impactDurtion 0.1, scaleFrom 1 and scaleTo 1.2, the sprite grows to
        // 1.2 in 0.1 s, holds 0.1 s, returns to 1 in 0.1 s and holds 0.1 s, for 0.4 s in all.
        SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(scaleBigModifier,
                delayModifier, scaleSmallModifier, delayModifier1);
        // Attached to the whole sequence, so the listener's start and finish fire once each, and
        // finish comes after the final hold.
        sequenceEntityModifier.addModifierListener(listener);

        registerEntityModifier(sequenceEntityModifier);
    }
}
