/*
 * Builds the level-selection screen, a transparent strip of level tiles five pages of 480 wide,
 * which the player drags sideways. On release the strip snaps to the nearest page, or flips one
 * page on a fast fling, and the row of page marks follows currentPage. A tap on a tile that was
 * not dragged plays a short scale pulse and then reports the tile's level to the listener. While
 * the scene is displayed, a repeating timer spawns a star effect at random fixed spots.
 * createScene must run before any touch, because it builds levelBox and the marks.
 */
package com.draritro.jglory;

import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.element.Level.LevelInfo;
import com.draritro.jglory.element.Level.LevelItem;
import com.draritro.jglory.element.effect.TitleSharkingStar;
import com.draritro.jglory.entity.MTAnimationScene;
import com.draritro.jglory.entity.MTAnimationScene.MTSceneChangeAnimationListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.manager.SQLiteManager;
import com.draritro.jglory.util.GameContants;

import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

public class LevelScene extends MTAnimationScene implements IOnSceneTouchListener {

	public interface OnGameLevelSelectedListener {
		public void onGameLevelSelected(int level);
	}

	/**
	 * Centre points for the star effect, in scene coordinates. The star is shifted by half its own
	 * size so that it is centred on the chosen point.
	 */
	private static final int[][] starPositions = {
		{ 95, 32 }, { 187, 23 }, { 252, 33 }, { 368, 30 },
		{ 321, 49 }, { 96, 79 }, { 190, 73 }, { 285, 70 }, { 382, 63 },
		{ 152, 46 }, { 243, 50 }, { 118, 54 } };
	OnGameLevelSelectedListener levelSelectedListener;
	private Rectangle levelBox;
	private List<LevelInfo> levelInfos;
	private int pageCount;
	/**
	 * System scaled touch slop in pixels, set in createLevels before the tiles exist. A tile tap
	 * is cancelled once the finger has moved more than 1.2 times this distance.
	 */
	int touchSlop;
	/**
	 * Scene X of the previous event in the current drag. Each move shifts levelBox by the
	 * difference from this value.
	 */
	private float lastTouchX;
	private AnimatedSprite pageMarkFirst;
	private AnimatedSprite pageMarkSecond;
	private AnimatedSprite pageMarkThird;
	private AnimatedSprite pageMarkFourth;
	private AnimatedSprite pageMarkFifth;
	private TimerHandler sharkingTimer;
	private VelocityTracker velocityTracker;

	public void setOnGameLevelSelectedListener(
			OnGameLevelSelectedListener levelSelectedListener) {
		this.levelSelectedListener = levelSelectedListener;
	}

	private void startSharkingAnimation() {
		// Fires every second and repeats. It skips spawning while a scene-change animation is
		// playing.
		sharkingTimer = new TimerHandler(1f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				if (!isPlayingAnimation()) {
					createTitleSharkingAnimation();
				}

			}
		});

		// startSwitchSceneDismissAnimation unregisters whatever handler this field holds, so the
		// field must always refer to the timer that is running.
		registerUpdateHandler(sharkingTimer);
	}

	final void createTitleSharkingAnimation() {
		int index = MathUtils.random(0, starPositions.length - 1);
		TitleSharkingStar star = new TitleSharkingStar(0, 0, ResourceManager.getInstance().globalResource.titleSharkingAnimation, GameContants.vertexBufferObjectManager);
		star.setPosition(starPositions[index][0] - star.getWidth() / 2,
				starPositions[index][1] - star.getHeight() / 2);
		star.startSharking(this, null);
	}

	public LevelScene(BaseGameActivity baseGameActivity) {
		super(baseGameActivity);

	}

	boolean sceneDismissing = false;

	@Override
	public void startSwitchSceneDismissAnimation(
			MTSceneChangeAnimationListener disAnimationListener) {
		super.startSwitchSceneDismissAnimation(disAnimationListener);
		// Stops the star timer so that no stars spawn while the scene leaves. Each display creates
		// a fresh timer.
		sceneDismissing = true;
		unregisterUpdateHandler(sharkingTimer);
	}

	@Override
	public void startSwitchSceneDisplayAnimation(
			MTSceneChangeAnimationListener mtSceneChangeAnimationListener) {
		super.startSwitchSceneDisplayAnimation(mtSceneChangeAnimationListener);
		sceneDismissing = false;
		startSharkingAnimation();
	}

	private void createLevelBox() {

		// Width 480 * pageCount, which is 2400 for five pages. Scrolling moves its X between 0 and
		// -(pageCount - 1) * 480.
		levelBox = new Rectangle(0f, 0f, 480f * pageCount, 800f,
				GameContants.vertexBufferObjectManager);
		levelBox.setColor(Color.TRANSPARENT);
		int index = 0;
		// 5 rows of 4 levels per page, at most 100 levels in total
		pages:
		for (int i = 0; i < pageCount; i++) {
			for (int j = 0; j < 5; j++) {
				for (int k = 0; k < 4; k++) {

					// Tiles are 90 wide on a 110 pitch. For example, page i=1, column k=2 gives x
					// = 30 + 480 + 220 = 730, and row j=4 gives y = 148 + 440 = 588.
					float x = 28 + 2f + 480f * i + k * (84f + 26f);
					float y = 148f + j * (84f + 26f);
					LevelItem levelItem;
					// Only indices covered by the loaded level list get a tappable tile. Any later
					// index gets a placeholder carrying only its index as the level number, and
					// that placeholder is never registered as a touch area.
					if (index <= levelInfos.size() - 1) {
						levelItem = new LevelItem(
								levelInfos.get(index), x, y, 90f, 90f) {
							@Override
							public boolean onAreaTouched(
									TouchEvent pSceneTouchEvent,
									float pTouchAreaLocalX,
									float pTouchAreaLocalY) {
								// touchDownX and selected are not declared in this class, so they
								// come from LevelItem. They track whether the current gesture
								// still counts as a tap.
								float touchX = pSceneTouchEvent.getX();

								if (pSceneTouchEvent.isActionDown()) {
									touchDownX = touchX;
									selected = true;
								} else if (pSceneTouchEvent.isActionMove()) {
									// Horizontal travel from the down point beyond 1.2 times the
									// slop turns the gesture into a drag, so the up event will not
									// select the level.
									if (Math.abs(touchDownX - touchX) > (touchSlop * 1.2)) {
										selected = false;
										return super.onAreaTouched(
												pSceneTouchEvent,
												pTouchAreaLocalX,
												pTouchAreaLocalY);
									}
								} else if (pSceneTouchEvent.isActionUp()) {
									if (selected) {
										// The pulse is registered on the tile itself, so the tile
										// scales. The level is reported only after the pulse
										// finishes.
										registerEntityModifier(getClickModifier(getLevelInfo().getLevel()));
									}
									selected = false;
								}
								return super.onAreaTouched(pSceneTouchEvent,
										pTouchAreaLocalX, pTouchAreaLocalY);
							}
						};
						registerTouchArea(levelItem);
						levelItem.createLevelElement();

					} else {
						LevelInfo levelInfo = new LevelInfo();
						levelInfo.setLevel(index);
						levelItem = new LevelItem(levelInfo, x, y, 90f, 90f);
						levelItem.createLevelElement();
					}

					levelBox.attachChild(levelItem);
					index++;
					// Stops once 100 tiles exist, even if pageCount * 20 would allow more.
					if (index >= 100) {
						break pages;
					}

				}
			}
		}
		attachChild(levelBox);
		// Binds the move and up events to the area that received the down, so a tile still sees
		// its own up event after the finger drifts.
		setTouchAreaBindingOnActionDownEnabled(true);
		setOnSceneTouchListener(this);
	}

	public void recycle() {
	}

	/**
	 * Order matters: createPageNum ends with showPage1, and the scroll and snap code uses
	 * levelBox, pageCount and the marks.
	 */
	public void createScene() {
		createBackground();
		createLevels();
		createPageNum();
	}

	private void createPageNum() {
		pageMarkFirst = new AnimatedSprite(0, 0, ResourceManager.getInstance().globalResource.levelPage1Tiles,
				GameContants.vertexBufferObjectManager);
		pageMarkSecond = new AnimatedSprite(0, 0, ResourceManager.getInstance().globalResource.levelPage2Tiles,
				GameContants.vertexBufferObjectManager);
		pageMarkThird = new AnimatedSprite(0, 0, ResourceManager.getInstance().globalResource.levelPage3Tiles,
				GameContants.vertexBufferObjectManager);
		pageMarkFourth = new AnimatedSprite(0, 0, ResourceManager.getInstance().globalResource.levelPage4Tiles,
				GameContants.vertexBufferObjectManager);
		pageMarkFifth = new AnimatedSprite(0, 0, ResourceManager.getInstance().globalResource.levelPage5Tiles,
				GameContants.vertexBufferObjectManager);
		attachChild(pageMarkFirst);
		attachChild(pageMarkSecond);
		attachChild(pageMarkThird);
		attachChild(pageMarkFourth);
		attachChild(pageMarkFifth);
		// Marks sit about 38 px apart on one row at y=695.
		pageMarkFifth.setPosition(306f, 695);
		pageMarkFourth.setPosition(267f, 695);
		pageMarkThird.setPosition(230f, 695);
		pageMarkSecond.setPosition(192f, 695);
		pageMarkFirst.setPosition(153f, 695);
		showPage1();
	}

	/**
	 * Takes the page offset, 0 to -4. Any other value leaves the marks unchanged.
	 */
	private void showPage(int page) {
		switch (page) {
		case 0:
			showPage1();
			break;
		case -1:
			showPage2();
			break;
		case -2:
			showPage3();
			break;
		case -3:
			showPage4();
			break;
		case -4:
			showPage5();
			break;
		}
	}

	/**
	 * Tile 0 marks the current page and tile 1 marks the others. showPage2 to showPage5 follow the
	 * same pattern.
	 */
	private void showPage1() {
		pageMarkFirst.setCurrentTileIndex(0);
		pageMarkSecond.setCurrentTileIndex(1);
		pageMarkThird.setCurrentTileIndex(1);
		pageMarkFourth.setCurrentTileIndex(1);
		pageMarkFifth.setCurrentTileIndex(1);
	}

	private void showPage2() {
		pageMarkFirst.setCurrentTileIndex(1);
		pageMarkSecond.setCurrentTileIndex(0);
		pageMarkThird.setCurrentTileIndex(1);
		pageMarkFourth.setCurrentTileIndex(1);
		pageMarkFifth.setCurrentTileIndex(1);
	}

	private void showPage3() {
		pageMarkFirst.setCurrentTileIndex(1);
		pageMarkSecond.setCurrentTileIndex(1);
		pageMarkThird.setCurrentTileIndex(0);
		pageMarkFourth.setCurrentTileIndex(1);
		pageMarkFifth.setCurrentTileIndex(1);
	}

	private void showPage4() {
		pageMarkFirst.setCurrentTileIndex(1);
		pageMarkSecond.setCurrentTileIndex(1);
		pageMarkThird.setCurrentTileIndex(1);
		pageMarkFourth.setCurrentTileIndex(0);
		pageMarkFifth.setCurrentTileIndex(1);
	}

	private void showPage5() {
		pageMarkFirst.setCurrentTileIndex(1);
		pageMarkSecond.setCurrentTileIndex(1);
		pageMarkThird.setCurrentTileIndex(1);
		pageMarkFourth.setCurrentTileIndex(1);
		pageMarkFifth.setCurrentTileIndex(0);
	}

	public void createBackground() {
		Sprite bg = new Sprite(0, 0, ResourceManager.getInstance().globalResource.levelSceneBg,
				GameContants.vertexBufferObjectManager);
		setBackground(new EntityBackground(bg));
	}

	private void createLevels() {
		touchSlop = ViewConfiguration
				.get(GameContants.activity)
				.getScaledTouchSlop();
		// pageCount must be set before createLevelBox, which sizes the strip and the tile loops
		// from it.
		pageCount = 5;
		levelInfos = SQLiteManager.getInstance(GameContants.activity)
				.queryLevelInfos();
		createLevelBox();
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back returns to the main scene only when no scene animation is running.
		if (!isPlayingAnimation()) {
			GameContants.activity.showMainSceneFromMainLevelChooseScene();
		}

		return super.onKeyDown(pKeyCode, pEvent);

	}

	final IEntityModifier getClickModifier(final int levelIndex) {

		final IEntityModifierListener listener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.buttonSound);
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				if (levelSelectedListener != null) {
					levelSelectedListener.onGameLevelSelected(levelIndex);
				}
			}
		};

		// Scales 1.0 to 1.2 and back over 0.1 s each. The sound plays at the start, and the
		// listener is called after about 0.2 s.
		return new SequenceEntityModifier(listener, new ScaleModifier(0.1f,
				1.0f, 1.2f), new ScaleModifier(0.1f, 1.2f, 1.0f));
	}

	/**
	 * Page offset, 0 or negative. The strip's resting X is currentPage * 480, so -2 means X = -960
	 * and the third page.
	 */
	private int currentPage = 0;

	private void toPre() {
		// Clamps at the first page, so a rightward fling there just re-settles the strip at X = 0.
		if (currentPage >= 0) {
			currentPage = 0;
		} else {
			currentPage++;
		}
		// Animates from the strip's present X, which may be mid-drag, to the page position over
		// 0.5 s.
		levelBox.registerEntityModifier(new MoveModifier(0.5f, levelBox.getX(),
				currentPage * 480f, 0f, 0f));
		showPage(currentPage);
	}

	private void toNext() {
		// With five pages, the last offset is -4. A leftward fling there stays at -4.
		if (currentPage <= -(pageCount - 1)) {
			currentPage = -(pageCount - 1);
		} else {
			currentPage--;
		}
		levelBox.registerEntityModifier(new MoveModifier(0.5f, levelBox.getX(),
				currentPage * 480f, 0f, 0f));
		showPage(currentPage);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		// drag
		if (velocityTracker == null) {
			// Obtained lazily on the first event of a gesture and released on the up event.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(pSceneTouchEvent.getMotionEvent());

		final float touchX = pSceneTouchEvent.getX();
		
		if (pSceneTouchEvent.isActionDown()) {
			lastTouchX = touchX;
		} else if (pSceneTouchEvent.isActionMove()) {
			// Clamps the strip to its scroll range. For example, at X = -400 a 500 px rightward
			// move gives 100, which is clamped to 0.
			float show = touchX - lastTouchX + levelBox.getX();
			if (show >= 0) {
				show = 0;
			} else if (show <= -(pageCount - 1) * 480f) {
				show = -(pageCount - 1) * 480f;
			}
			levelBox.setX(show);
			lastTouchX = touchX;
		} else if (pSceneTouchEvent.isActionUp()) {
			final VelocityTracker tracker = velocityTracker;

			// With units of 1000, velocity is in pixels per second. Beyond ±600 px/s the gesture
			// is treated as a fling.
			tracker.computeCurrentVelocity(1000);

			int vX = (int) tracker.getXVelocity();

			if (vX > 600) {
				// A fling moves one page from currentPage, not from wherever the drag left the
				// strip.
				toPre();
			} else if (vX < -600) {
				toNext();
			} else {
				// Otherwise the strip snaps to the nearest page. For example, X = -1000 gives
				// -2.083, which rint rounds to -2, so the strip snaps to -960 and currentPage
				// becomes -2.
				final float pageFloat = levelBox.getX() / 480f;
				int page = (int) Math.rint(pageFloat);
				levelBox.registerEntityModifier(new MoveModifier(0.5f,
						levelBox.getX(), page * 480f, 0f, 0f));
				currentPage = page;
				showPage(currentPage);
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}

		}
		// Every scene touch is consumed.
		return true;
	}
}
