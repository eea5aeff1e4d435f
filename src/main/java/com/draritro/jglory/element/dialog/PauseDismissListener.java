package com.draritro.jglory.element.dialog;

import com.draritro.jglory.entity.MTRectangle.MTRectangleAnimationListener;

import org.andengine.entity.IEntity;

/**
 * Final step of a pause tap: re-enable the buttons, then report the tapped button's action.
 */
class PauseDismissListener implements MTRectangleAnimationListener {
	final PauseAnimationListener outer;
	private final IEntity entity;

	PauseDismissListener( PauseAnimationListener outer, IEntity entity ) {
		this.outer = outer;
		this.entity = entity;
	}

	@Override
	public void onAniamtionStart( IEntity pEntity ) {

	}

	@Override
	public void onAnimationEnd( IEntity pEntity ) {
		// Buttons are registered again before the callback runs, so the listener's action starts
		// with touch areas active.
		outer.outer.dialog.enableAllFunctionButtons();
		// Compared against the three button fields. Any other entity only re-enables the buttons.
		if ( entity.equals( outer.outer.dialog.resumeGameButton ) ) {
			if ( outer.outer.dialog.pauseActionListener != null ) outer.outer.dialog.pauseActionListener.onResumeGame();
		} else if ( entity.equals( outer.outer.dialog.restartGameButton ) ) {
			if ( outer.outer.dialog.pauseActionListener != null ) outer.outer.dialog.pauseActionListener.onRefreshGame();
		} else if ( entity.equals( outer.outer.dialog.menuButton ) ) {
			if ( outer.outer.dialog.pauseActionListener != null ) outer.outer.dialog.pauseActionListener.onHome();
		}
	}
}
