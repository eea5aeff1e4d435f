// Stand-in for AndEngine (GLES2 API): a change applied to an item over a duration.
package org.andengine.util.modifier;

public interface IModifier<T> {
	public float getDuration();

	public boolean isFinished();

	/** Returns the seconds of pSecondsElapsed that this modifier used up. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public IModifier<T> deepCopy();

	public void addModifierListener(final IModifierListener<T> pModifierListener);

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
