/*
 * Builds and runs the home menu scene. It sets up a background, three mode buttons and a row of
 * toggle and app buttons. Every button shares one click listener: it plays a button sound, records
 * an action id, flips the matching sound setting for the two toggles, runs a short scale animation
 * and then passes the id to the registered OnHomeActionListener. The animating flag is shared by
 * click handling and the scene-switch animations to block taps while something is moving. While
 * the scene is shown, a repeating timer spawns twinkling stars at fixed points.
 */
package com.draritro.jglory;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.adcenix.Adcenix;
import com.adcenix.utils.App;
import com.adcenix.utils.IConstants;
import com.adcenix.utils.Utils;
import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.config.SoundConfigManager;
import com.draritro.jglory.element.effect.SharkingStar;
import com.draritro.jglory.element.effect.TitleSharkingStar;
import com.draritro.jglory.entity.MTAnimationScene;
import com.draritro.jglory.entity.MTAnimationScene.MTSceneChangeAnimationListener;
import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTScaleEffectEntity;
import com.draritro.jglory.entity.MTSpriteButton;
import com.draritro.jglory.entity.MTTiledSpriteButton;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

/**
 * Home menu scene. Button clicks are reported to OnHomeActionListener as ids: 0 arcade, 1 music, 2
 * effect sound, 3 hot app, 4 extra, 5 mineral, 6 timer.
 */
public class HomeScene extends MTAnimationScene {
	/**
	 * Centre points as {x, y} for the small twinkling stars. createSharkingAnimation picks entries
	 * at random and centres each star on its point.
	 */
	private static final int[][] starPositions = {
		{ 82, 115 },
		{ 98, 139 },
		{ 64, 146 },
		
		{ 140, 184 },
		{ 110, 191 },
		
		{ 221, 231 },
		{ 255, 204 },
		{ 264, 223 },
		{ 289, 213 },
		{ 273, 229 },

		{ 334, 174 },
		{ 352, 201 },
		{ 325, 214 },

		{ 407, 112 },
		{ 370, 139 }
	};
	
	/**
	 * Centre points for the title stars. {192, 104} appears twice, so that point is drawn with 2
	 * chances in 12.
	 */
	private static final int[][] titleStarPositions = {
		{ 114, 59 },
		{ 119, 22 },
		
		{ 233, 82 },
		{ 265, 130 },
		{ 316, 49 },
		{ 380, 79 },
		
		{ 192, 104 },
		{ 251, 49 },
		{ 347, 71 },
		
		{ 135, 35 },
		{ 192, 104 },
		{ 325, 70 },
	};
	/**
	 * 首页各按钮的事件监听器
	 */
	public interface OnHomeActionListener {
		/**
		 * 点击选项后触发的回调函数
		 * @param actionId 点击的选项的id
		 */
		void onHomeActionClick(int actionId);
	}
	
	/**
	 * May stay null. The click handler checks for null before reporting an id.
	 */
	OnHomeActionListener actionListener;
	public void setOnHomeActionListener(OnHomeActionListener listener) {
		actionListener = listener;
	}
	
	// 背景音乐开关
	MTTiledSpriteButton backgroundMusicButton;
	// 游戏音效开关
	MTTiledSpriteButton effectSoundButton;
	// 竞速按钮
	MTSpriteButton arcadeButton;
	// 试炼按钮	
	MTSpriteButton timerButton;
	// 挖矿按钮
	MTSpriteButton mineralButton;
	// 热点app按钮
	MTTiledSpriteButton hotAppButton;
	// 额外按钮
	MTTiledSpriteButton extraButton;
	
	/**
	 * True from the start of a button's scale animation, and during scene dismissal. The click
	 * listener ignores taps while it is set.
	 */
	boolean animating = false;
	// 最后一个被按下的action id
	int lastActionId  = 0;
	
	/**
	 * Stays null until the first display animation. Each display animation registers a new
	 * handler, and dismissal unregisters the current one.
	 */
	private TimerHandler sharkingTimer;
	
	/**
	 * 场景的点击事件监听器
	 */
	private final MTEntityClickListener clickListener = new MTEntityClickListener() {
		
		@Override
		public void onClick(IEntity entity, float mTouchAreaLocalX, float mTouchAreaLocalY) {
			// Drops taps that arrive while a press animation or scene change is running, so
			// lastActionId cannot be overwritten mid-animation.
			if (!animating) {
				AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.buttonSound);
				if (entity.equals(arcadeButton)) {
					// 如果是竞速模式
					lastActionId = 0;
				} else if (entity.equals(effectSoundButton)) {
					// 如果是游戏音效开关
					lastActionId = 2;
					// Flips the stored effect-sound setting and AudioManager's play flag together
					// so the two stay in step.
					if (SoundConfigManager.getInstance(GameContants.activity).isEffectSoundEnable()) {
						SoundConfigManager.getInstance(GameContants.activity).disableEffectSound();
						AudioManager.getInstance().setIsShouldAudio(false);
					} else {
						SoundConfigManager.getInstance(GameContants.activity).enableEffectSound();
						AudioManager.getInstance().setIsShouldAudio(true);
					}
				} else if (entity.equals(backgroundMusicButton)) {
					// 如果是背景音乐开关
					lastActionId = 1;
					// When turning music off, playback stops before the setting is disabled. When
					// turning it on, the setting is enabled before playback starts.
					if (SoundConfigManager.getInstance(GameContants.activity).isBackgroundSoundEnable()) {
						AudioManager.getInstance().stopBackgroundSound();
						SoundConfigManager.getInstance(GameContants.activity).disableBackgroundSound();
					} else {
						SoundConfigManager.getInstance(GameContants.activity).enableBackgroundSound();
						AudioManager.getInstance().playBackgroundSound();
					}
				} else if (entity.equals(hotAppButton)) {
					// 如果是点击hotapp按钮
					lastActionId = 3;
				} else if (entity.equals(extraButton)) {
					// 如果是点击额外按钮
					lastActionId = 4;
				} else if (entity.equals(mineralButton)) {
					// 如果是点击mineral按钮
					lastActionId = 5;
				} else if (entity.equals(timerButton)) {
					// 如果是点击timer按钮
					lastActionId = 6;
				}
				((MTScaleEffectEntity)entity).startScaleAnimation(0.1f, 1f, 1.2f, new IModifierListener<IEntity>() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						animating = true;
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Tiles are refreshed only after the animation: tile 0 means enabled and
						// tile 1 means disabled. Only the two toggles clear animating here. For
						// ids 0, 3, 5 and 6 it stays true until startSwitchSceneDisplayAnimation
						// resets it.
						if (lastActionId == 1) {
							if (SoundConfigManager.getInstance(GameContants.activity).isBackgroundSoundEnable()) {
								backgroundMusicButton.setCurrentTileIndex(0);
							} else {
								backgroundMusicButton.setCurrentTileIndex(1);
							}
							animating = false;
						} else if (lastActionId == 2) {
							if (SoundConfigManager.getInstance(GameContants.activity).isEffectSoundEnable()) {
								effectSoundButton.setCurrentTileIndex(0);
							} else {
								effectSoundButton.setCurrentTileIndex(1);
							}
							animating = false;
						}
						// The id is reported for every button, toggles included, and only after
						// the scale animation finishes.
						if (actionListener != null) {
							actionListener.onHomeActionClick(lastActionId);
						}
					}
				});
			}
		}
	};
	
	public HomeScene(BaseGameActivity baseGameActivity) {
		super(baseGameActivity);
	}

	public void recycle() {
	}

	/**
	 * Order matters: refreshGameAudioState reads both toggle buttons, so it must run after both
	 * are created.
	 */
	public void createScene() {
		createBackground();
		createArcadeButton();
		createBackgroundMusicButton();
		createGameEffectSoundButton();
		createHotAppButton();
		refreshGameAudioState();
		
		createTimerButton();
		createMineralButton();
		
		setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	private void startSharkingAnimation() {
		// Fires every second and repeats. A tick is skipped while the scene's own animation is
		// playing, so stars never spawn during a scene switch.
		sharkingTimer = new TimerHandler(1f, true, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (!isPlayingAnimation()) {
					createSharkingAnimation();
					createTitleSharkingAnimation();
				}
			}
		});
		registerUpdateHandler(sharkingTimer);
	}
	
	/**
	 * Spawns one or two stars per tick. Example: with randomNum 2, if both draws return index 7,
	 * the second draw is skipped by the contains check and only one star appears.
	 */
	final void createSharkingAnimation() {
		// 创建一个1 ~ 2之间的随机数
		int randomNum = org.andengine.util.math.MathUtils.random(1, 2);
		List<Integer> posIndexs = new ArrayList<Integer>();
		for (int i = 0; i < randomNum; i++) {
			int index = org.andengine.util.math.MathUtils.random(0, starPositions.length - 1);
			if (!posIndexs.contains(index)) {
				posIndexs.add(index);
				SharkingStar star = new SharkingStar(0f, 0f, ResourceManager.getInstance().globalResource.sharkingAnimation, GameContants.vertexBufferObjectManager);
				// Subtracts half the sprite size so the star's centre, not its top-left corner,
				// lands on the listed point.
				star.setPosition(starPositions[index][0] - star.getWidth() / 2, starPositions[index][1] - star.getHeight() / 2);
				star.startSharking(this);
			}
		}
	}
	/**
	 * Spawns exactly one title star per tick at a random title point. Nothing is passed as the
	 * finish callback.
	 */
	final void createTitleSharkingAnimation() {
		int index = org.andengine.util.math.MathUtils.random(0, titleStarPositions.length - 1);
		TitleSharkingStar star = new TitleSharkingStar(0f, 0f, ResourceManager.getInstance().globalResource.titleSharkingAnimation, GameContants.vertexBufferObjectManager);
		star.setPosition(titleStarPositions[index][0] - star.getWidth() / 2, titleStarPositions[index][1] - star.getHeight() / 2);
		star.startSharking(this, null);
	}

	public void createBackground() {
		Sprite bg = new Sprite(0f, 0f, ResourceManager.getInstance().globalResource.background, GameContants.vertexBufferObjectManager);
		setBackground(new EntityBackground(bg));
	}
	
	private void createBackgroundMusicButton() {
		backgroundMusicButton = new MTTiledSpriteButton(102f, 563f, ResourceManager.getInstance().globalResource.musicToggleTiles, GameContants.vertexBufferObjectManager);
		attachChild(backgroundMusicButton);
		registerTouchArea(backgroundMusicButton);
		backgroundMusicButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Sets each toggle's tile from the stored settings: tile 0 when enabled, tile 1 when disabled.
	 * Both buttons must already exist.
	 */
	public void refreshGameAudioState() {
		if (SoundConfigManager.getInstance(GameContants.activity).isBackgroundSoundEnable()) {
			backgroundMusicButton.setCurrentTileIndex(0);
		} else {
			backgroundMusicButton.setCurrentTileIndex(1);
		}
		
		if (SoundConfigManager.getInstance(GameContants.activity).isEffectSoundEnable()) {
			effectSoundButton.setCurrentTileIndex(0);
		} else {
			effectSoundButton.setCurrentTileIndex(1);
		}
	}
	
	private void createGameEffectSoundButton() {
		effectSoundButton = new MTTiledSpriteButton(211f, 563f, ResourceManager.getInstance().globalResource.soundToggleTiles, GameContants.vertexBufferObjectManager);
		attachChild(effectSoundButton);
		registerTouchArea(effectSoundButton);
		effectSoundButton.setOnClickListener(clickListener);
	}
	
	private void createHotAppButton() {
		hotAppButton = new MTTiledSpriteButton(323f, 563f, ResourceManager.getInstance().globalResource.topAppTiles, GameContants.vertexBufferObjectManager);
		attachChild(hotAppButton);
		registerTouchArea(hotAppButton);
		hotAppButton.setOnClickListener(clickListener);
	}
	
	private void createArcadeButton() {
		arcadeButton = new MTSpriteButton(153f, 283f, ResourceManager.getInstance().globalResource.arcade, GameContants.vertexBufferObjectManager);
		attachChild(arcadeButton);
		registerTouchArea(arcadeButton);
		arcadeButton.setOnClickListener(clickListener);
	}
	private void createMineralButton() {
		mineralButton = new MTSpriteButton(153f, 371f, ResourceManager.getInstance().globalResource.mineral, GameContants.vertexBufferObjectManager);
		attachChild(mineralButton);
		registerTouchArea(mineralButton);
		mineralButton.setOnClickListener(clickListener);
	}
	
	private void createTimerButton() {
		timerButton = new MTSpriteButton(153f, 460f, ResourceManager.getInstance().globalResource.timer, GameContants.vertexBufferObjectManager);
		attachChild(timerButton);
		registerTouchArea(timerButton);
		timerButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Runs for any key code, not only back. When no scene animation is playing, it may open the
	 * featured app's store page and then finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (!isPlayingAnimation()) {
			openHotApp();
			GameContants.activity.finish();
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Opens the store page of the ad SDK's featured app when it is not installed.
	 */
	void openHotApp() {
		// Any exception is swallowed, so a failed lookup or launch does not stop the activity from
		// finishing. The store page opens only when a featured app exists and is not already
		// installed.
		try {
			App app = Adcenix.getFeaturedApp(GameContants.activity.getApplicationContext());
			if (app != null && !Utils.isAppInstalled(GameContants.activity.getApplicationContext(),
					app.getPackageName())) {
				// The store address is the SDK's prefix followed directly by the package name.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(IConstants.STORE_URL_PREFIX + app.getPackageName()));
				GameContants.activity.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void startSwitchSceneDismissAnimation(MTSceneChangeAnimationListener listener) {
		// Setting animating after the super call blocks taps for the whole dismissal.
		// Unregistering the timer stops new stars from spawning.
		super.startSwitchSceneDismissAnimation(listener);
		animating = true;
		// 注销更新handler
		if (sharkingTimer != null) {
			unregisterUpdateHandler(sharkingTimer);
		}
	}
	
	@Override
	public void startSwitchSceneDisplayAnimation(MTSceneChangeAnimationListener listener) {
		// Clears animating, which also releases the lock left by non-toggle buttons. It starts a
		// fresh star timer each time the scene is shown.
		super.startSwitchSceneDisplayAnimation(listener);
		animating = false;
		startSharkingAnimation();
	}
	
}
