/*
 * Handles a tap on any of the pause dialog's three buttons: it blocks further taps, plays the
 * button sound and starts a scale animation whose end leads into the dialog's dismissal.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTScaleEffectEntity;
import com.draritro.jglory.manager.ResourceManager;

import org.andengine.entity.IEntity;

class PauseButtonClickListener implements MTEntityClickListener {
	final PauseDialog dialog;

	PauseButtonClickListener( PauseDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void onClick( IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY ) {
		// Touch areas are unregistered first, so a second tap cannot start another animation chain
		// while this one runs.
		dialog.disableAllFunctionButtons();
		AudioManager.getInstance().playGameEffectSound( ResourceManager.getInstance().audioResource.buttonSound );
		( (MTScaleEffectEntity) pEntity ).startScaleAnimation( 0.1f, 1f, 1.2f, new PauseAnimationListener( this, pEntity ) );
	}
}
