// Stand-in for AndEngine (GLES2 API): a node of the scene tree.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public interface IEntity {
	public IEntity getParent();

	/** Called by the new or old parent on attach and detach. */
	public void setParent(final IEntity pEntity);

	public void attachChild(final IEntity pEntity);

	public boolean detachChild(final IEntity pEntity);

	public void detachChildren();

	public boolean detachSelf();

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public float getX();

	public float getY();

	public void setX(final float pX);

	public void setPosition(final float pX, final float pY);

	public float getWidth();

	public float getHeight();

	public void setScale(final float pScale);

	public void setRotation(final float pRotation);

	public void setAlpha(final float pAlpha);

	public void setColor(final Color pColor);

	public void setVisible(final boolean pVisible);

	public void registerEntityModifier(final IEntityModifier pEntityModifier);

	public void clearEntityModifiers();

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);

	public void clearUpdateHandlers();

	/** A frame: update handlers, then entity modifiers, then children in attach order. */
	public void onUpdate(final float pSecondsElapsed);

	/** The scene point in this entity's own coordinates: parents' offsets and scales about their centres undone. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

	public boolean isDisposed();

	public void dispose();
}
