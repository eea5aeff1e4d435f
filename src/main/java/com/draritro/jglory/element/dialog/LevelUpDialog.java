/*
 * Builds a hidden level-complete panel with best score, time bonus and total score texts, three
 * gray star slots, and continue, restart and menu buttons. createRectangle must run first to
 * create and attach every element; showScoreDetails then fills the texts and
 * showLevelStarAnimation flies gold stars onto the slots. The button click path and the star
 * animation both unregister all three buttons while they run and register them again when they
 * finish. A button press plays a sound and a scale animation, dismisses the panel, and then passes
 * an action code to the listener set with setOnLevelUpActionListener.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTRectangle.MTRectangleAnimationListener;
import com.draritro.jglory.entity.MTScaleEffectEntity;
import com.draritro.jglory.entity.MTSpriteButton;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;
import com.draritro.jglory.util.Log;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public class LevelUpDialog extends AbstractDialog {

	/**
	 * 升级界面的按钮动作监听器
	 *
	 */
	public interface OnLevelUpActionListener {
		/**
		 * The dialog itself is passed along with the action, so one listener can serve several
		 * dialogs.
		 */
		public void onLevelUpAction(LevelUpDialog levelUpDialog, int action);
	}

	/**
	 * Tag for the debug line written by showLevelStarAnimation.
	 */
	private final static String TAG = LevelUpDialog.class.getSimpleName();
	
	/**
	 * Null until set; while it is null, button presses still dismiss the dialog but report
	 * nothing.
	 */
	OnLevelUpActionListener actionListener;
	
	public void setOnLevelUpActionListener(OnLevelUpActionListener l){
		actionListener = l;
	}

	/**
	 * The three slot sprites are kept in fields because showLevelStarAnimation reads their
	 * positions as the landing points of the gold stars.
	 */
	private Sprite firstStar;
	
	Sprite secondStar;
	
	Sprite thirdStar;
	
	MTSpriteButton restartButton;
	
	MTSpriteButton continueButton;
	
	MTSpriteButton menuButton;
	
	private Text bestScoreText;
	
	private Text timeBonusText;
	
	private Text yourScoreText;
	
	/**
	 * Shared by all three buttons; the action to report is chosen only after dismissal ends, by
	 * matching the clicked entity against the button fields. The cast requires that entity to be
	 * an MTScaleEffectEntity.
	 */
	private final MTEntityClickListener clickListener = new MTEntityClickListener() {
		
		@Override
		public void onClick(final IEntity entity, float x, float y) {
			
			// Disabling all three buttons first keeps a second tap from starting another press
			// animation and dismissal while this one runs.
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
					// Dismissal waits until the press animation has finished.
					dismissRectangle(new MTRectangleAnimationListener() {

							@Override
							public void onAniamtionStart(IEntity result) {
								
							}

							/** 动作: 0 继续, 1 重新开始, 2 菜单 */
							@Override
							public void onAnimationEnd(IEntity result) {
								// Buttons are registered again before the listener runs, so a
								// reused dialog is clickable the next time it appears.
								enableAllFunctionButtons();
								// For example, a tap on continueButton fails this test, matches
								// the next one, and reports 0 with this dialog as the first
								// argument.
								if (entity.equals(restartButton)) {
									if (actionListener != null) {
										actionListener.onLevelUpAction(LevelUpDialog.this, 1);
									}
								} else if (entity.equals(continueButton)) {
									if (actionListener != null) {
										actionListener.onLevelUpAction(LevelUpDialog.this, 0);
									}
								} else if (entity.equals(menuButton)) {
									if (actionListener != null) {
										actionListener.onLevelUpAction(LevelUpDialog.this, 2);
									}
								}
							}
						});
				}
			});
			
		}
	};
	
	public LevelUpDialog(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		
	}
	
	/**
	 * Must run once before showScoreDetails, showLevelStarAnimation or the enable and disable
	 * methods, since they dereference the fields set here. The gray stars are created before the
	 * buttons.
	 */
	public void createRectangle() {
		createLevelUpTitle();
		createBestScoreCharacters();
		createBestScore();
		createTimeBonusCharacters();
		createTimeBonus();
		createYourScoreCharacter();
		createYourScore();
		createThreeGrayStar();
		createContinueButton();
		createMenuButton();
		createRestartButton();
		// The panel is built hidden, so creating it does not display it.
		this.setVisible(false);
	}

	private void createLevelUpTitle(){
		// The title, label and caption sprites are local because nothing changes them after
		// creation.
		Sprite levelTitle = new Sprite(92, 55, ResourceManager.getInstance().globalResource.levelComplete,
				GameContants.vertexBufferObjectManager);
		attachChild(levelTitle);
	}
	
	private void createBestScoreCharacters(){
		Sprite bestScoreCharacters = new Sprite(46, 200,
				ResourceManager.getInstance().globalResource.bestScore, GameContants.vertexBufferObjectManager);
		attachChild(bestScoreCharacters);
	}
	
	private void createBestScore(){
		// In AndEngine the placeholder's length sets how many characters the text can later hold:
		// twelve here, ten for the time bonus and total texts.
		bestScoreText = new Text(235, 193, ResourceManager.getInstance().globalResource.largeFont,
				"000000000000", GameContants.vertexBufferObjectManager);
		attachChild(bestScoreText);
	}
	
	private void createTimeBonusCharacters(){
		Sprite timeBonusCharacters = new Sprite(73, 274,
				ResourceManager.getInstance().globalResource.timeBonus, GameContants.vertexBufferObjectManager);
		attachChild(timeBonusCharacters);
	}
	
	private void createTimeBonus(){
		timeBonusText = new Text(235, 263, ResourceManager.getInstance().globalResource.largeFont,
				"0000000000", GameContants.vertexBufferObjectManager);
		attachChild(timeBonusText);
	}
	
	private void createYourScoreCharacter(){
		Sprite yourScoreCharacter = new Sprite(67, 353,
				ResourceManager.getInstance().globalResource.yourScore, GameContants.vertexBufferObjectManager);
		attachChild(yourScoreCharacter);
	}
	
	private void createYourScore(){
		yourScoreText = new Text(235, 343, ResourceManager.getInstance().globalResource.largeFont,
				"0000000000", GameContants.vertexBufferObjectManager);
		attachChild(yourScoreText);
	}
	
	private void createThreeGrayStar(){
		// The slots sit on one row at y 410, 103 px apart in x (92, 195, 298).
		firstStar = new Sprite(92, 410,
				ResourceManager.getInstance().globalResource.starGray, GameContants.vertexBufferObjectManager);
		secondStar = new Sprite(195, 410,
				ResourceManager.getInstance().globalResource.starGray, GameContants.vertexBufferObjectManager);
		thirdStar = new Sprite(298, 410,
				ResourceManager.getInstance().globalResource.starGray, GameContants.vertexBufferObjectManager);
		attachChild(firstStar);
		attachChild(secondStar);
		attachChild(thirdStar);
	}
	
	private void createContinueButton(){
		continueButton = new MTSpriteButton(152, 530, ResourceManager.getInstance().globalResource.continueButton, GameContants.vertexBufferObjectManager);
		continueButton.setOnClickListener(clickListener);
		attachChild(continueButton);
	}
	
	private void createRestartButton(){
		restartButton = new MTSpriteButton(21, 615, ResourceManager.getInstance().globalResource.restart, GameContants.vertexBufferObjectManager);
		restartButton.setOnClickListener(clickListener);
		attachChild(restartButton);
	}
	
	private void createMenuButton(){
		menuButton = new MTSpriteButton(282, 615, ResourceManager.getInstance().globalResource.menu, GameContants.vertexBufferObjectManager);
		menuButton.setOnClickListener(clickListener);
		attachChild(menuButton);
	}
	
	/**
	 * Each value is shown as plain decimal digits. For example, showScoreDetails(1500, 200, 1700)
	 * shows "1500", "200" and "1700". No total is computed here, so the caller decides whether
	 * totalScore includes timerBonus.
	 */
	public void showScoreDetails(int bestScore, int timerBonus, int totalScore){
		bestScoreText.setText(String.valueOf(bestScore));
		timeBonusText.setText(String.valueOf(timerBonus));
		yourScoreText.setText(String.valueOf(totalScore));
	}
	
	/**
	 * Flies up to three gold stars from (210, 600) onto the gray slots, one after another. Each
	 * scales from 3 to 1 while it moves and plays dashSound when it lands. A value of 0 does
	 * nothing, values above 3 make extra sprites that are never attached, and a negative value
	 * throws NegativeArraySizeException.
	 */
	public void showLevelStarAnimation(int starNumber){
		// Returning here leaves the buttons registered, because nothing has been disabled yet.
		if (starNumber == 0) {
			return;
		}
		Log.d(TAG, " [showLevelStarAnimation] star = " + starNumber);
		// The buttons stay unregistered until the last star that flies has landed.
		disableAllFunctionButtons();
		// All star sprites are created up front, but each is attached only when its flight starts,
		// so no star waits visibly at the start point.
		final Sprite[] sprites = new Sprite[starNumber];
		for(int i=0; i<sprites.length; i++){
			sprites[i] = new Sprite(210, 600,
					ResourceManager.getInstance().globalResource.starLighting, GameContants.vertexBufferObjectManager);
		}
	
		// This instance drives the first star; the later stars get deepCopy of it, because a
		// modifier carries its own elapsed time and the finished instance would not animate again.
		final ScaleModifier scaleModifier = new ScaleModifier(0.3f, 3.f, 1.f);
		// Moves from (210, 600) to the first slot's position in 0.3 s while scaling from 3 to 1,
		// so the star shrinks to normal size as it lands.
		MoveModifier moveModifier = new MoveModifier(0.3f, 210, firstStar.getX(), 600, firstStar.getY());
		
		ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(scaleModifier, moveModifier);
		sprites[0].registerEntityModifier(parallelEntityModifier);
		this.attachChild(sprites[0]);
		// Each landing starts the next star from inside this listener. This chains the flights so
		// the stars arrive one after another rather than together.
		parallelEntityModifier.addModifierListener(new IModifierListener<IEntity>() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				// The landing sound plays before the code decides whether another star follows.
				AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.dashSound);
				// With starNumber 1 the chain ends here and the else branch registers the buttons
				// again; with 2 or more, the second star starts its flight.
				if (sprites.length > 1) {
					MoveModifier moveModifier = new MoveModifier(0.3f, 210, secondStar.getX(), 600, secondStar.getY());
					ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(scaleModifier.deepCopy(), moveModifier);
					sprites[1].registerEntityModifier(parallelEntityModifier);
					LevelUpDialog.this.attachChild(sprites[1]);
					parallelEntityModifier.addModifierListener(new IModifierListener<IEntity>() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {

						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							
							AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.dashSound);
							if (sprites.length > 2) {
								// The third flight lasts 0.4 s rather than 0.3 s.
								MoveModifier moveModifier = new MoveModifier(0.4f, 210, thirdStar.getX(), 600, thirdStar.getY());
								ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(scaleModifier.deepCopy(), moveModifier);
								sprites[2].registerEntityModifier(parallelEntityModifier);
								LevelUpDialog.this.attachChild(sprites[2]);
								parallelEntityModifier.addModifierListener(new IModifierListener<IEntity>() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {

									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,
											IEntity pItem) {
										AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.dashSound);
										// Only the last landing re-enables the buttons. With three
										// stars they stay disabled for about 0.3 + 0.3 + 0.4 = 1.0
										// s.
										enableAllFunctionButtons();
									}
								});
							} else {
								// With exactly two stars, the buttons come back after the second
								// landing.
								enableAllFunctionButtons();
							}
						}
					});
				} else {
					enableAllFunctionButtons();
				}
			}
		});
		
	}
	
	/**
	 * 禁用所有
	 */
	@Override
	public void disableAllFunctionButtons(){
		// Unregistering removes the buttons from the scene's touch handling but leaves them drawn.
		GameContants.activity.scene.unregisterTouchArea(continueButton);
		GameContants.activity.scene.unregisterTouchArea(restartButton);
		GameContants.activity.scene.unregisterTouchArea(menuButton);
	}
	
	@Override
	public void enableAllFunctionButtons(){
		GameContants.activity.scene.registerTouchArea(continueButton);
		GameContants.activity.scene.registerTouchArea(restartButton);
		GameContants.activity.scene.registerTouchArea(menuButton);
	}
}
