/*
 * Finishes a pause-button tap once the dialog's dismiss animation ends. It re-enables the buttons,
 * then compares the stored tapped entity with the dialog's three buttons and calls the matching
 * resume, restart or home callback.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.entity.MTRectangle.MTRectangleAnimationListener;

import org.andengine.entity.IEntity;

class PauseDismissListener implements MTRectangleAnimationListener {
	final PauseAnimationListener animationListener;
	private final IEntity entity;

	PauseDismissListener( PauseAnimationListener animationListener, IEntity entity ) {
		this.animationListener = animationListener;
		this.entity = entity;
	}

	@Override
	public void onAniamtionStart( IEntity pEntity ) {

	}

	@Override
	public void onAnimationEnd( IEntity pEntity ) {
		// The buttons are re-enabled before any callback runs, whichever button was tapped.
		animationListener.clickListener.dialog.enableAllFunctionButtons();
		// Compares against the dialog's button fields; an entity that matches none of them reports
		// nothing, and a null action listener also skips the call.
		if ( entity.equals( animationListener.clickListener.dialog.resumeGameButton ) ) {
			if ( animationListener.clickListener.dialog.pauseActionListener != null ) animationListener.clickListener.dialog.pauseActionListener.onResumeGame();
		} else if ( entity.equals( animationListener.clickListener.dialog.restartGameButton ) ) {
			if ( animationListener.clickListener.dialog.pauseActionListener != null ) animationListener.clickListener.dialog.pauseActionListener.onRefreshGame();
		} else if ( entity.equals( animationListener.clickListener.dialog.menuButton ) ) {
			if ( animationListener.clickListener.dialog.pauseActionListener != null ) animationListener.clickListener.dialog.pauseActionListener.onHome();
		}
	}
}
