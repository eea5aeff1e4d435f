// Stand-in for AndEngine (GLES2 API): moves an entity by an offset, adding each step to where it is.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
	private final float mX;
	private final float mY;
	private float mLastPercentage;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration, null, null);
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		final float step = pPercentage - this.mLastPercentage;
		this.mLastPercentage = pPercentage;
		pItem.setPosition(pItem.getX() + this.mX * step, pItem.getY() + this.mY * step);
	}

	@Override
	public MoveByModifier deepCopy() {
		return new MoveByModifier(this.mDuration, this.mX, this.mY);
	}
}
