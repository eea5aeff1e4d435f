/*
 * Contract for entities that can play a timed scale effect between two scale values, reporting
 * through an AndEngine modifier listener.
 */
package com.draritro.jglory.entity;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface MTScaleEffectEntity
{
    public void startScaleAnimation (float impactDurtion, float scaleFrom, float scaleTo,
            IModifier.IModifierListener<IEntity> listener);
}
