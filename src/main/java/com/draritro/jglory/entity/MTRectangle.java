/*
 * An abstract rectangle with two ready-made 0.3 s animations that subclasses can use for
 * showRectangle and dismissRectangle. scaleDisplay grows the rectangle from scale 0 to 1.
 * scaleDismiss shrinks it from 1 to 0 while fading alpha from 1 to 0 in parallel. In both, the
 * caller's listener is attached to the scale modifier, not to the parallel wrapper.
 */
package com.draritro.jglory.entity;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class MTRectangle extends Rectangle
{
    public MTRectangle (float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }

    public void scaleDisplay (IModifier.IModifierListener<IEntity> listener)
    {
        ScaleModifier scale = new ScaleModifier(0.3f, 0, 1);
        ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(scale);
        // The listener watches only the scale step; here it is the parallel's single child, so its
        // finish marks the end of the animation.
        scale.addModifierListener(listener);
        this.registerEntityModifier(parallelEntityModifier);
    }

    public void scaleDismiss (IModifier.IModifierListener<IEntity> listener)
    {
        AlphaModifier alphaModifier = new AlphaModifier(0.3f, 1, 0);
        ScaleModifier scale = new ScaleModifier(0.3f, 1, 0);
        ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(alphaModifier, scale);
        // The alpha and scale modifiers share the 0.3 s duration, so the scale's finish callback
        // arrives when the fade is also done.
        scale.addModifierListener(listener);
        this.registerEntityModifier(parallelEntityModifier);
    }

    public abstract void showRectangle (MTRectangleAnimationListener listener);

    public abstract void dismissRectangle (MTRectangleAnimationListener listener);

    /**
     * Subclass animations report to this interface, passing the entity that was animated.
     */
    public interface MTRectangleAnimationListener
    {
        public void onAniamtionStart (IEntity entity);
        public void onAnimationEnd (IEntity entity);
    }
}
