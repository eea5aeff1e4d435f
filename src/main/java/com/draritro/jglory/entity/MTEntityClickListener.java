/*
 * Callback for a tap on an entity, with the touch point in the entity's local coordinates.
 */
package com.draritro.jglory.entity;

import org.andengine.entity.IEntity;

public interface MTEntityClickListener
{
    public void onClick (IEntity entity, float touchAreaLocalX, float touchAreaLocalY);
}
