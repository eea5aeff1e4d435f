/*
 * Builds a pause overlay with a title and resume, restart and menu buttons that all share one
 * click listener. createRectangle lays them out and leaves them untouchable.
 * enableAllFunctionButtons registers their touch areas on the activity's scene, and
 * disableAllFunctionButtons removes them. A tap runs PauseButtonClickListener, then
 * PauseAnimationListener, then PauseDismissListener, which re-enables the buttons and reports the
 * choice to the OnGamePauseActionListener.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTSpriteButton;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PauseDialog extends BasedFunctionDialog {

	/**
	 * Receives the player's choice after the dialog has been dismissed, with one method for each
	 * button.
	 */
	public interface OnGamePauseActionListener {
		public void onHome();

		public void onRefreshGame();

		public void onResumeGame();
	}

	/**
	 * May stay null; the dismiss listener checks for null before calling it.
	 */
	OnGamePauseActionListener pauseActionListener;

	public void setOnGamePauseActionListener( OnGamePauseActionListener pauseActionListener ) {
		this.pauseActionListener = pauseActionListener;
	}

	public PauseDialog( float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager vertexBufferObjectManager ) {
		super( pX, pY, pWidth, pHeight, vertexBufferObjectManager );
	}

	/**
	 * Null until createRectangle runs; PauseDismissListener compares the tapped entity against
	 * these references to tell which action to report.
	 */
	MTSpriteButton resumeGameButton;
	MTSpriteButton restartGameButton;
	MTSpriteButton menuButton;

	private void createPauseTitle() {
		Sprite titleSprite = new Sprite( 0, 0, ResourceManager.getInstance().globalResource.pauseTitle, GameContants.vertexBufferObjectManager );
		this.attachChild( titleSprite );
		// centre horizontally on the 480-wide screen
		titleSprite.setPosition( ( 480f - titleSprite.getWidth() ) / 2, 97f );
	}

	private void createMenuButton() {
		menuButton = new MTSpriteButton( 152f, 424f, ResourceManager.getInstance().globalResource.menu, GameContants.vertexBufferObjectManager );
		this.attachChild( menuButton );
		menuButton.setOnClickListener( buttonClickListener );
	}

	private void createResumeGameButton() {
		resumeGameButton = new MTSpriteButton( 152f, 220f, ResourceManager.getInstance().globalResource.resume, GameContants.vertexBufferObjectManager );
		this.attachChild( resumeGameButton );
		resumeGameButton.setOnClickListener( buttonClickListener );
	}

	private void createRestartGameButton() {
		restartGameButton = new MTSpriteButton( 152f, 323f, ResourceManager.getInstance().globalResource.restart, GameContants.vertexBufferObjectManager );
		this.attachChild( restartGameButton );
		restartGameButton.setOnClickListener( buttonClickListener );
	}

	/**
	 * One listener instance serves all three buttons; it tells them apart later by comparing the
	 * tapped entity.
	 */
	private final MTEntityClickListener buttonClickListener = new PauseButtonClickListener( this );

	@Override
	public void createRectangle() {
		super.createRectangle();
		createPauseTitle();
		createResumeGameButton();
		createRestartGameButton();
		createMenuButton();
		// The buttons start without touch areas, so they ignore taps until
		// enableAllFunctionButtons is called.
		disableAllFunctionButtons();
	}

	@Override
	public void disableAllFunctionButtons() {
		super.disableAllFunctionButtons();
		// Relies on createRectangle having created the three buttons first.
		GameContants.activity.scene.unregisterTouchArea( menuButton );
		GameContants.activity.scene.unregisterTouchArea( resumeGameButton );
		GameContants.activity.scene.unregisterTouchArea( restartGameButton );
	}

	@Override
	public void enableAllFunctionButtons() {
		super.enableAllFunctionButtons();
		GameContants.activity.scene.registerTouchArea( menuButton );
		GameContants.activity.scene.registerTouchArea( resumeGameButton );
		GameContants.activity.scene.registerTouchArea( restartGameButton );
	}

}
