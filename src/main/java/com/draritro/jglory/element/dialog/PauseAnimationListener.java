/*
 * Runs when a pause button's tap animation finishes, and starts the dialog's dismiss animation.
 */
package com.draritro.jglory.element.dialog;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

class PauseAnimationListener implements IModifierListener<IEntity> {
	final PauseButtonClickListener clickListener;
	private final IEntity entity;

	PauseAnimationListener( PauseButtonClickListener clickListener, IEntity entity ) {
		this.clickListener = clickListener;
		this.entity = entity;
	}

	@Override
	public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

	}

	@Override
	public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
		// Passes the tapped entity on so that, once the dialog has closed, PauseDismissListener
		// can tell which button was pressed.
		clickListener.dialog.dismissRectangle( new PauseDismissListener( this, entity ) );
	}
}
