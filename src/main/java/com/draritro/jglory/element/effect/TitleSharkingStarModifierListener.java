/*
 * Shows a title star when its sequence starts. When the sequence ends, it calls the optional
 * callback with the star, then schedules the star's detach and recycle.
 */
package com.draritro.jglory.element.effect;

import com.draritro.jglory.util.GameContants;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

class TitleSharkingStarModifierListener implements IModifierListener<IEntity> {
	final TitleSharkingStar star;
	private final Callback callback;
	private final Entity parent;

	TitleSharkingStarModifierListener(TitleSharkingStar star, Callback callback, Entity parent) {
		this.star = star;
		this.callback = callback;
		this.parent = parent;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		star.setVisible(true);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The callback runs before removal is queued, so the star is still attached to its parent
		// when the callback receives it.
		if (callback != null)
			callback.onCallback(star);
		GameContants.activity.runOnUpdateThread(new TitleSharkingStarRecycleTask(this, parent));
	}
}
