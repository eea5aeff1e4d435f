/*
 * Builds a hidden end-of-game panel that shows the player's score and best score, with restart and
 * menu buttons, and reports which button was pressed. A subclass calls createRectangle once to
 * create and attach every sprite, text and button, and its own adjustElementPostion then moves
 * them; setGameOverInfo fills the two score texts afterwards. Both buttons share one click
 * listener. It unregisters both touch areas, plays the button sound and runs the button's scale
 * animation, then dismisses the dialog. Only when that dismissal ends does it register the buttons
 * again and call onRestart or onHome on the listener set through setOnGameOverActionListener.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTRectangle.MTRectangleAnimationListener;
import com.draritro.jglory.entity.MTScaleEffectEntity;
import com.draritro.jglory.entity.MTSpriteButton;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public abstract class GameOverDialog extends AbstractDialog {
	
	/**
	 * 游戏结束的按钮动作监听器
	 *
	 */
	public interface OnGameOverDialogActionListener {
		public void onRestart();
		public void onHome();
	}
	
	/**游戏结束的标题*/
	protected Sprite gameOverTitle;
	
	/**最高分*/
	protected Sprite bestScoreCharacters;
	
	protected Text bestScoreText;
	
	/**你的分数*/
	protected Sprite yourScoreCharacter;
	
	protected Text yourScoreText;
	
	protected MTSpriteButton restartButton;
	
	protected MTSpriteButton menuButton;
	
	/**
	 * Null until setOnGameOverActionListener is called; while it is null, a button press still
	 * dismisses the dialog but reports nothing.
	 */
	OnGameOverDialogActionListener listener;
	
	/**
	 * Shared by both buttons, which it tells apart only at the end, by matching the clicked entity
	 * against restartButton and menuButton. The cast below requires the clicked entity to be an
	 * MTScaleEffectEntity.
	 */
	private final MTEntityClickListener clickListener = new MTEntityClickListener() {
		
		@Override
		public void onClick(final IEntity entity, float x, float y) {
			
			// Unregistering both touch areas first keeps a second tap on either button from
			// starting another animation and dismissal while this one runs.
			disableAllFunctionButtons();
			AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.buttonSound);
			((MTScaleEffectEntity) entity).startScaleAnimation(0.1f, 1.f, 1.2f, new IModifierListener<IEntity>() {
				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					// Dismissal waits until the press animation has finished, so the button's
					// scale effect plays before the panel goes away.
					dismissRectangle(new MTRectangleAnimationListener() {

							@Override
							public void onAniamtionStart(IEntity result) {
								
							}

							@Override
							public void onAnimationEnd(IEntity result) {
								// Touch areas are registered again before the callback runs, so
								// the dialog is clickable the next time it is shown.
								enableAllFunctionButtons();
								if (entity.equals(restartButton)) {
									if (listener != null) {
										listener.onRestart();
									}
								} else if (entity.equals(menuButton)) {
									if (listener != null) {
										listener.onHome();
									}
								}
							}
						});
				}
			});
			
		}
	};
	
	public GameOverDialog(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		
	}
	
	/**
	 * Called at the end of createRectangle, after every base element exists, so an override can
	 * reposition any of the protected sprites, texts and buttons.
	 */
	public abstract void adjustElementPostion();
	
	/**
	 * 禁用所有
	 */
	@Override
	public void disableAllFunctionButtons(){
		GameContants.activity.scene.unregisterTouchArea(restartButton);
		GameContants.activity.scene.unregisterTouchArea(menuButton);
	}
	
	@Override
	public void enableAllFunctionButtons(){
		GameContants.activity.scene.registerTouchArea(restartButton);
		GameContants.activity.scene.registerTouchArea(menuButton);
	}		
	
	public void setOnGameOverActionListener(OnGameOverDialogActionListener l){
		listener = l;
	}
	
	/**
	 * Must run once before setGameOverInfo or the enable and disable methods, because they all
	 * dereference the fields set here; a second call would attach a second set of children.
	 */
	public void createRectangle() {
		createGameOverTitle();
		createBestScoreCharacters();
		createBestScore();
		createYourScoreCharacter();
		createYourScore();
		createRestartButton();
		createMenuButton();
		adjustElementPostion();
		
		// The panel is built hidden, so creating it does not display it.
		this.setVisible(false);
	}
	
	private void createGameOverTitle(){
		gameOverTitle = new Sprite(95, 115, ResourceManager
				.getInstance().globalResource.gameOver, GameContants.vertexBufferObjectManager);
				
		attachChild(gameOverTitle);
	}
	
	private void createBestScoreCharacters(){
		bestScoreCharacters = new Sprite(35, 252,
				ResourceManager.getInstance().globalResource.bestScore, GameContants.vertexBufferObjectManager);
		attachChild(bestScoreCharacters);
	}
	
	private void createBestScore(){
		// In AndEngine the placeholder's length sets how many characters the text can later hold:
		// twelve for the best score, while the player's score below allows ten.
		bestScoreText = new Text(232, 242, ResourceManager.getInstance().globalResource.largeFont,
				"000000000000", GameContants.vertexBufferObjectManager);
		attachChild(bestScoreText);
	}
	
	private void createYourScoreCharacter(){
		yourScoreCharacter = new Sprite(58, 345,
				ResourceManager.getInstance().globalResource.yourScore, GameContants.vertexBufferObjectManager);
		attachChild(yourScoreCharacter);
	}
	
	private void createYourScore(){
		yourScoreText = new Text(232, 334, ResourceManager.getInstance().globalResource.largeFont,
				"0000000000", GameContants.vertexBufferObjectManager);
		attachChild(yourScoreText);
	}
	
	private void createRestartButton(){
		restartButton = new MTSpriteButton(25, 487,
				ResourceManager.getInstance().globalResource.restart, GameContants.vertexBufferObjectManager);
	
		restartButton.setOnClickListener(clickListener);
		attachChild(restartButton);
	}
	
	private void createMenuButton(){
		menuButton = new MTSpriteButton(260, 487,
				ResourceManager.getInstance().globalResource.menu, GameContants.vertexBufferObjectManager);
		menuButton.setOnClickListener(clickListener);
		attachChild(menuButton);
	}
	
	public void setGameOverInfo(int yourScore, int bestScore){
		// Scores are shown as plain decimal digits without padding, e.g. 420 becomes "420" rather
		// than a zero-filled string.
		yourScoreText.setText(String.valueOf(yourScore));
		bestScoreText.setText(String.valueOf(bestScore));
	}
}
