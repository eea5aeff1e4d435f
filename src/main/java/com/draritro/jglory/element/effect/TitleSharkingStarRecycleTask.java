package com.draritro.jglory.element.effect;

import com.draritro.jglory.util.EntityRecycleUtil;

import org.andengine.entity.Entity;

class TitleSharkingStarRecycleTask implements Runnable {
	final TitleSharkingStarModifierListener outer;
	private final Entity parent;

	TitleSharkingStarRecycleTask( TitleSharkingStarModifierListener outer, Entity parent ) {
		this.outer = outer;
		this.parent = parent;
	}

	@Override
	public void run() {
		// Detach before release so the recycled star has no parent when reused.
		parent.detachChild( outer.star );
		EntityRecycleUtil.release( outer.star );
	}
}
