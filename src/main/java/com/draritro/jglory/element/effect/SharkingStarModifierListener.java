/*
 * Watches a star's twinkle sequence, showing the star when it starts and, when it ends, handing
 * its removal to a SharkingStarRecycleTask.
 */
package com.draritro.jglory.element.effect;

import com.draritro.jglory.util.GameContants;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

class SharkingStarModifierListener implements IModifierListener<IEntity> {
	final SharkingStar star;
	private final Entity parent;

	SharkingStarModifierListener(SharkingStar star, Entity parent) {
		this.star = star;
		this.parent = parent;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		star.setVisible(true);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Detaching is deferred to the update thread instead of happening inside the modifier
		// callback.
		GameContants.activity.runOnUpdateThread(new SharkingStarRecycleTask(this, parent));
	}
}
