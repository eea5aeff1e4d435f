/*
 * Callbacks for when an entity's animation starts and ends, each given that entity.
 */
package com.draritro.jglory.entity;

import org.andengine.entity.IEntity;

public interface MTEntityAnimationListener
{
    public void onEntityAnimationStart (IEntity entity);
    public void onEntityAnimationEnd (IEntity entity);
}
