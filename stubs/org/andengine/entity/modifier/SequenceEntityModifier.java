// Stand-in for AndEngine (GLES2 API): runs modifiers one after another, passing on the time left over.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	public SequenceEntityModifier(final IEntityModifier.IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		// An empty list is accepted here: the total duration is 0 and the sequence finishes on its
		// first update. AndEngine's SequenceModifier throws IllegalArgumentException for an empty
		// list.
		super(totalDuration(pEntityModifiers), pEntityModifierListener, null);
		this.mEntityModifiers = pEntityModifiers;
	}

	private static float totalDuration(final IEntityModifier[] pEntityModifiers) {
		float duration = 0;
		for (final IEntityModifier modifier : pEntityModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float secondsLeft = pSecondsElapsed;
		while (this.mCurrentIndex < this.mEntityModifiers.length) {
			final IEntityModifier modifier = this.mEntityModifiers[this.mCurrentIndex];
			secondsLeft -= modifier.onUpdate(secondsLeft, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
			if (secondsLeft <= 0) {
				break;
			}
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	protected boolean isDone() {
		return this.mCurrentIndex >= this.mEntityModifiers.length;
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		final IEntityModifier[] copies = new IEntityModifier[this.mEntityModifiers.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = this.mEntityModifiers[i].deepCopy();
		}
		return new SequenceEntityModifier(copies);
	}
}
