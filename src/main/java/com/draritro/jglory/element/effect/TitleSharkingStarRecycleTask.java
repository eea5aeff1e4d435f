/*
 * Removes a finished title star from its parent and passes it to EntityRecycleUtil, running as a
 * task on the update thread.
 */
package com.draritro.jglory.element.effect;

import com.draritro.jglory.util.EntityRecycleUtil;

import org.andengine.entity.Entity;

class TitleSharkingStarRecycleTask implements Runnable {
	final TitleSharkingStarModifierListener modifierListener;
	private final Entity parent;

	TitleSharkingStarRecycleTask( TitleSharkingStarModifierListener modifierListener, Entity parent ) {
		this.modifierListener = modifierListener;
		this.parent = parent;
	}

	@Override
	public void run() {
		// Detached before it is released, the same as in the plain star's task.
		parent.detachChild( modifierListener.star );
		EntityRecycleUtil.release( modifierListener.star );
	}
}
