/*
 * Detaches a finished star from its parent and hands it to EntityRecycleUtil, running on the
 * update thread.
 */
package com.draritro.jglory.element.effect;

import com.draritro.jglory.util.EntityRecycleUtil;

import org.andengine.entity.Entity;

class SharkingStarRecycleTask implements Runnable {
	final SharkingStarModifierListener modifierListener;
	private final Entity parent;

	SharkingStarRecycleTask( SharkingStarModifierListener modifierListener, Entity parent ) {
		this.modifierListener = modifierListener;
		this.parent = parent;
	}

	@Override
	public void run() {
		// Detached first, so the released star is no longer in the scene.
		parent.detachChild( modifierListener.star );
		EntityRecycleUtil.release( modifierListener.star );
	}
}
