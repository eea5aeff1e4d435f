/*
 * Holds the shared board logic for a jewel-matching game drawn inside a transparent rectangle.
 * Jewels live in a map keyed by row and column strings over a 9-row by 7-column grid, and a
 * synchronized game state tells subclasses which phase the board is in. The opening slide-in
 * animation ends by switching to CHECK_ELIMINATE and registering two handlers: one calls the
 * subclass's gameLogic on every update, and a one-second repeating timer drives hint display. The
 * same neighbour patterns decide both where the hint goes and whether the board is stuck; a stuck
 * board plays a banner and then eliminates every jewel. Score changes leave through the score
 * listener interface.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.element.SwapTips;
import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.element.jewels.SelectedJewelBorder;
import com.draritro.jglory.element.reward.ComboScore;
import com.draritro.jglory.element.reward.CustomeJewelScore;
import com.draritro.jglory.element.reward.RewardText;
import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import java.util.HashMap;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseBounceOut;

/**
 * Subclasses supply gameLogic, checkGameState and eliminateBackgroundGridWhenGameOver. Nothing in
 * this class assigns gameBoard, effectLayer or selectedJewelBorder, so a subclass must set them,
 * and call createSwapTips, before the methods that use them run.
 */
public abstract class CustomeGameSprite extends Rectangle implements GameSprite {
	private static final String TAG = CustomeGameSprite.class.getSimpleName();

	/**
	 * 游戏时间变化的监听
	 */
	protected OnGameTimerChangeListener timerChangeListener;

	/**
	 * 游戏分数变化的监听
	 */
	protected OnGameScoreChangeListener scoreChangeListener;

	protected final float unitSize;

	/**
	 * 水晶所在的棋盘层
	 */
	protected Rectangle gameBoard;

	protected Rectangle eliminateItemLayer;

	/** 水晶选中后的外框 */
	protected SelectedJewelBorder selectedJewelBorder;

	/** 放置显示水晶消除特效的实体层 */
	public Rectangle effectLayer;

	public SwapTips swapTips;

	/** 游戏板状态 */
	private GameState gameState = GameState.WAITING;

	/** 存放棋盘上的水晶，键由行号和列号拼接而成 */
	protected HashMap<String, Jewel> jewels = new HashMap<String, Jewel>();

	/**
	 * Set back to zero by restartGame; nothing else in this class reads or changes it.
	 */
	protected int comboCount = 0;

	/**
	 * Created once per sprite and registered by startGamingUpdateHandle; from then on it calls
	 * gameLogic on each engine update.
	 */
	private final IUpdateHandler gameUpdateHandler = new GameUpdateHandler(this);

	/**
	 * Guard so only one stalemate banner runs at a time. dealWithStalemate clears it, and
	 * StalemateAnimationListener sets it back when the banner finishes.
	 */
	boolean stalemateReady = true;

	/**
	 * Counts one-second ticks between hints. SwapTipsTimerCallback shows a hint when the counter
	 * equals 10 and then restarts it, so starting from 0 the hint comes on the eleventh tick.
	 */
	int swapTipsCounter = 0;
	/**
	 * Fires every second while registered. resetSwapTips and resumeSwapTipsTimer unregister it
	 * before registering it again, so it is not left in the update list twice.
	 */
	private final TimerHandler swapTipsTimer = new TimerHandler(1, true, new SwapTipsTimerCallback(this));

	public CustomeGameSprite(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);

		this.unitSize = 11f;

		setColor(Color.TRANSPARENT);
	}

	/**
	 * Only hides the border; selectedJewelBorder must already be assigned, since this class never
	 * creates it.
	 */
	public void dismissSelectedJewelBorder() {
		selectedJewelBorder.setVisible(false);
	}

	/**
	 * Default placement and size; 462 by 594 are the same width and height that the combo and
	 * reward popups below use to centre themselves.
	 */
	public CustomeGameSprite() {
		super(9f, 65f, 462f, 594f, GameContants.vertexBufferObjectManager);
		this.unitSize = 11f;

		setColor(Color.TRANSPARENT);
	}

	public void setOnGameTimerChangeListener(OnGameTimerChangeListener timerChangeListener) {
		this.timerChangeListener = timerChangeListener;
	}

	/**
	 * Reports ten times the given score, so a score of 5 adds 50, then shows the popup on
	 * effectLayer, which must already exist.
	 */
	public void showCustomeJewelScore(int score, Jewel centerJewel) {
		final CustomeJewelScore p = new CustomeJewelScore(score, centerJewel, effectLayer, GameContants.vertexBufferObjectManager);
		if (scoreChangeListener != null) {
			scoreChangeListener.addedScore(score * 10);
		}
		effectLayer.attachChild(p);
		p.showRewardAnimation(null);
	}

	public void setOnGameScoreChangeListener(OnGameScoreChangeListener scoreChangeListener) {
		this.scoreChangeListener = scoreChangeListener;
	}

	/**
	 * 改变游戏状态
	 * @param state
	 */
	public synchronized void changeGameStatus(GameState state) {
		// Synchronized like getGameState, isStalemate and showSwapTips, so listeners and the
		// update handler read and write the state under one lock.
		gameState = state;
	}

	public synchronized GameState getGameState() {
		return gameState;
	}

	/**
	 * Must run before pauseGame, resumeGame, restartGame or the hint-timer methods, which all call
	 * stopSwapTipsAnimation on this field. The hint stays hidden until showSwapTips positions it.
	 */
	public void createSwapTips() {
		swapTips = new SwapTips(0, 0);
		swapTips.setVisible(false);
		attachChild(swapTips);
	}

	public synchronized void showComboAnimation(int combo) {
		final ComboScore p = new ComboScore(combo, 0, 0, ResourceManager.getInstance().globalResource.comboAnimationTiles, this, GameContants.vertexBufferObjectManager);
		// Centres the popup in the 462 by 594 area with small fixed offsets.
		p.setPosition(5 + (462f - p.getWidth()) / 2, 50 + (594f - p.getHeight()) / 2);
		attachChild(p);
		p.showRewardAnimation(null);
		if (scoreChangeListener != null) {
			// Adds (combo - 1) * 100 points, so a combo of 3 adds 200 and a combo of 1 adds
			// nothing.
			scoreChangeListener.addedScore((combo - 1) * 100);
		}

		AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.jewelComboSound);
	}

	/**
	 * 游戏开始动画
	 */
	public void startDisplayAnimation(final MTEntityAnimationListener listener) {
		// Slides the board down from one board height above (y = -getHeight()) to y 0 over 0.8
		// seconds with a bouncing ease, while x stays 0. Play starts only when
		// DisplayAnimationListener sees the slide finish.
		final MoveModifier mm = new MoveModifier(0.8f, 0, 0, -getHeight(), 0, EaseBounceOut.getInstance());
		mm.addModifierListener(new DisplayAnimationListener(this, listener));

		gameBoard.registerEntityModifier(mm);
	}

	/**
	 * 开始游戏的更新任务
	 */
	final void startGamingUpdateHandle() {
		// Called by DisplayAnimationListener when the intro slide ends.
		registerUpdateHandler(gameUpdateHandler);
	}

	public String getKey(int row, int column) {
		// Joins the two decimal numbers with no separator: (4, 3) gives "43", and an off-grid
		// neighbour such as (-1, 2) gives "-12". The pattern checks rely on a cell with no stored
		// jewel returning null from the map.
		return String.valueOf(row) + String.valueOf(column);
	}

	public synchronized void dealWithStalemate(final MTEntityAnimationListener listener) {
		// While a banner is already running, further calls do nothing.
		if (stalemateReady) {
			stalemateReady = false;
			final Sprite sprite = new Sprite(0, 0, ResourceManager.getInstance().globalResource.noMovableJewels, GameContants.vertexBufferObjectManager);
			sprite.setPosition((getWidth() - sprite.getWidth()) / 2, (getHeight() - sprite.getHeight()) / 2);

			// Banner timing: a 0.4 s bounce-in of scale and alpha from 0 to 1, a 0.8 s hold, then
			// a 0.4 s shrink and fade, 1.6 s in all. StalemateAnimationListener clears the board
			// when the sequence ends.
			final ScaleModifier s = new ScaleModifier(0.4f, 0f, 1f, EaseBounceOut.getInstance());
			final AlphaModifier m = new AlphaModifier(0.4f, 0f, 1f, EaseBounceOut.getInstance());
			final ParallelEntityModifier enlarge = new ParallelEntityModifier(s, m);

			final DelayModifier delay = new DelayModifier(0.8f);

			final ScaleModifier scaleSmaller = new ScaleModifier(0.4f, 1f, 0f);
			final AlphaModifier alphaSmaller = new AlphaModifier(0.4f, 1f, 0f);

			final ParallelEntityModifier smaller = new ParallelEntityModifier(alphaSmaller, scaleSmaller);

			final SequenceEntityModifier full = new SequenceEntityModifier(enlarge, delay, smaller);
			sprite.registerEntityModifier(full);
			full.addModifierListener(new StalemateAnimationListener(this, listener, sprite));

			attachChild(sprite);
		}
	}

	/**
	 * Called near the end of restartGame, after the state has returned to WAITING.
	 */
	public abstract void eliminateBackgroundGridWhenGameOver();

	/**
	 * 死局时消除棋盘上所有的水晶
	 */
	final void releaseStalemateJewels() {
		// Walks every cell of the 9 by 7 grid, starting each present jewel's elimination and
		// setting its state to 2. Entries stay in the map here, whereas
		// eliminateJewelsWhenGameOver removes them.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 7; j++) {
				if (jewels.get(getKey(i, j)) != null) {
					jewels.get(getKey(i, j)).startEliminateAnimation();
					jewels.get(getKey(i, j)).setState(2);
				}
			}
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void restartGame() {
		// The hint counter and timer are reset and the state returns to WAITING before the
		// subclass clears its background grid. resumeGame then resets the timer a second time,
		// which leaves the counter as it is.
		resetSwapTips();
		changeGameStatus(GameState.WAITING);
		AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.noMoveSound);
		resumeGame();
		eliminateBackgroundGridWhenGameOver();
		comboCount = 0;
	}

	public void pauseGame() {
		// Only the hint timer pauses; the gameLogic handler stays registered.
		pauseSwapTipsTimer();
	}

	public void resumeGame() {
		resumeSwapTipsTimer();
	}

	/**
	 * DisplayAnimationListener calls this once the intro ends.
	 */
	public void startSwapTipsTimer() {
		registerUpdateHandler(swapTipsTimer);
	}

	public void pauseSwapTipsTimer() {
		// Removes the timer without resetting its elapsed time, and stops any hint that is
		// playing.
		unregisterUpdateHandler(swapTipsTimer);
		swapTips.stopSwapTipsAnimation();
	}

	public void resetSwapTips() {
		// Clears both the elapsed time and the tick counter, so the next hint comes a full eleven
		// ticks later.
		swapTipsTimer.reset();
		unregisterUpdateHandler(swapTipsTimer);
		swapTipsCounter = 0;
		swapTips.stopSwapTipsAnimation();
		registerUpdateHandler(swapTipsTimer);
	}

	public void resumeSwapTipsTimer() {
		// Restarts only the current one-second interval and keeps swapTipsCounter, so a pause does
		// not send the hint countdown back to zero.
		swapTipsTimer.reset();
		unregisterUpdateHandler(swapTipsTimer);
		registerUpdateHandler(swapTipsTimer);
	}

	final synchronized void showSwapTips() {
		// Hints are shown only while the board waits for player input.
		if (gameState == GameState.WAITING) {
			float x = -1, y = -1;
			boolean showVertical = false;

			// Scans rows, then columns, and stops at the first jewel with a possible move, so the
			// hint marks the lowest row, and within it the lowest column, that has one.
			out: for (int row = 0; row < 9; row++) {
				for (int col = 0; col < 7; col++) {
					final Jewel jewel = jewels.get(getKey(row, col));

					// Each branch is one swap direction. This one matches when moving the jewel
					// into column col - 1 lines it up: with two of its colour at col - 2 and col -
					// 3, or with two in column col - 1 above it, below it, or one on each side.
					// For example, a jewel at (4, 3) with the same colour at (4, 1) and (4, 0)
					// matches here, and the tip sits on its left edge, centred vertically.
					if ((isSameJeswels(jewel, jewels.get(getKey(row, col - 2))) && isSameJeswels(jewel, jewels.get(getKey(row, col - 3)))) || (isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 2, col - 1)))) || (isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 2, col - 1)))) || (isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1))))) {
						x = jewel.getX() - swapTips.getWidth() / 2;
						y = jewel.getY() + (jewel.getHeight() - swapTips.getHeight()) / 2;
						break out;
					} else if ((isSameJeswels(jewel, jewels.get(getKey(row, col + 2))) && isSameJeswels(jewel, jewels.get(getKey(row, col + 3)))) || (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 2, col + 1)))) || (isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 2, col + 1)))) || (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1))))) {
						x = jewel.getX() + jewel.getWidth() - swapTips.getWidth() / 2;
						y = jewel.getY() + (jewel.getHeight() - swapTips.getHeight()) / 2;
						break out;
					} else if ((isSameJeswels(jewel, jewels.get(getKey(row - 2, col))) && isSameJeswels(jewel, jewels.get(getKey(row - 3, col)))) || (isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 2)))) || (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 2)))) || (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1))))) {
						showVertical = true;
						x = jewel.getX() + (jewel.getWidth() - swapTips.getWidth()) / 2;
						y = jewel.getY() - swapTips.getHeight() / 2;
						break out;
					} else if ((isSameJeswels(jewel, jewels.get(getKey(row + 2, col))) && isSameJeswels(jewel, jewels.get(getKey(row + 3, col)))) || (isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 2)))) || (isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 2)))) || (isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1))))) {
						showVertical = true;
						x = jewel.getX() + (jewel.getWidth() - swapTips.getWidth()) / 2;
						y = jewel.getY() + jewel.getHeight() - swapTips.getHeight() / 2;
						break out;
					}
				}
			}

			// x stays -1 when no jewel matched, and then no hint is shown.
			if (-1 != x) {
				if (showVertical) {
					swapTips.showVerticalSwapTipsAnimation(x, y);
				} else {
					swapTips.showHorizontalSwapTipsAnimation(x, y);
				}
			}
		}
	}

	/**
	 * 显示奖励文字
	 * 
	 * @param type
	 */
	public void showRewardCharacter(final int type) {
		// Type 3 shows nothing, 4 shows the good texts, 5 the excellent texts, and any other
		// value, such as 0 or 6, the perfect texts.
		if (3 != type) {
			ITextureRegion title = null;
			ITextureRegion bg = null;
			if (4 == type) {
				title = ResourceManager.getInstance().globalResource.rewardGood;
				bg = ResourceManager.getInstance().globalResource.rewardGood2;
			} else if (5 == type) {
				title = ResourceManager.getInstance().globalResource.rewardExcellent;
				bg = ResourceManager.getInstance().globalResource.rewardExcellent2;
			} else {
				title = ResourceManager.getInstance().globalResource.rewardPerfect;
				bg = ResourceManager.getInstance().globalResource.rewardPerfect2;
			}

			final RewardText p = new RewardText(0, 0, title, bg, this, GameContants.vertexBufferObjectManager);
			// Centred horizontally with a 7-unit shift and placed 30 units off the vertical
			// centre.
			p.setPosition(7 + (462f - p.getWidth()) / 2, (594f - p.getHeight()) / 2 - 30);
			attachChild(p);
			p.showRewardAnimation(null);
		}
	}

	/**
	 * 检查是否发生死局，如果发生死局反回true，否则返回false
	 * 
	 * @return
	 */
	public synchronized boolean isStalemate() {
		// Returns false at the first jewel that has any move. An empty map, or a grid of empty
		// cells, returns true.
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 7; col++) {
				if (isJewelCanEliminateAnyDirection(jewels.get(getKey(row, col))))
					return false;
			}
		}
		return true;
	}

	/**
	 * 检测水晶在四个方向是否可以发生消除行为
	 * @param jewel
	 */
	private boolean isJewelCanEliminateAnyDirection(Jewel jewel) {
		// An empty cell has no move.
		if (jewel == null)
			return false;
		int row = jewel.getRow();
		int col = jewel.getColumn();

		// These sixteen checks are the same patterns showSwapTips uses, in the order left, right,
		// row - 1, row + 1; here only the yes-or-no answer matters. Coordinates come from the
		// jewel's own getRow and getColumn, not from the loop indices in isStalemate.
		if (isSameJeswels(jewel, jewels.get(getKey(row, col - 2))) && isSameJeswels(jewel, jewels.get(getKey(row, col - 3)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 2, col - 1)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 2, col - 1)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row, col + 2))) && isSameJeswels(jewel, jewels.get(getKey(row, col + 3)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 2, col + 1)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 2, col + 1)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 2, col))) && isSameJeswels(jewel, jewels.get(getKey(row - 3, col)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 2)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 2)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row - 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row - 1, col - 1)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row + 2, col))) && isSameJeswels(jewel, jewels.get(getKey(row + 3, col)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 2)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 2)))) {
			return true;
		} else if (isSameJeswels(jewel, jewels.get(getKey(row + 1, col + 1))) && isSameJeswels(jewel, jewels.get(getKey(row + 1, col - 1)))) {
			return true;
		} else
			return false;
	}

	/**
	 * 判断两个水晶是同种水晶
	 * 
	 * @param jewel1
	 * @param jewel2
	 * @return
	 */
	private boolean isSameJeswels(Jewel jewel1, Jewel jewel2) {
		// A null on either side, such as an empty or off-grid cell, counts as a different colour.
		// Colours are compared with ==.
		if (jewel1 != null && jewel2 != null && jewel1.getJewelColor() == jewel2.getJewelColor())
			return true;
		else
			return false;
	}

	/**
	 * 游戏结束时消除所有的水晶
	 */
	public synchronized void eliminateJewelsWhenGameOver(final MTEntityAnimationListener listener) {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 7; j++) {
				// Every present jewel gets state 2 and is removed from the map before its
				// animation finishes. Only the jewel at (0, 0) carries the caller's listener,
				// through GameOverEliminateListener; the others get EliminateEntityListener, which
				// only detaches them. If (0, 0) is empty, the caller's listener is never called.
				if (jewels.get(getKey(i, j)) != null) {
					jewels.get(getKey(i, j)).setState(2);
					if (i == 0 && j == 0)
						jewels.get(getKey(i, j)).startGameOverEliminateAnimation(new GameOverEliminateListener(this, listener));
					else
						jewels.get(getKey(i, j)).startGameOverEliminateAnimation(new EliminateEntityListener(this));
					jewels.remove(getKey(i, j));
				}
			}
		}
	}

	/**
	 * 检测游戏状态
	 */
	public abstract void checkGameState();

	/**
	 * 游戏逻辑
	 */
	protected abstract void gameLogic();

	/**
	 * 游戏状态
	 */
	public enum GameState {
		/**
		 * 等待手动交换状态
		 */
		WAITING,
		/**
		 * 向上滑动产生交换行为
		 */
		MOVE_UP,
		/**
		 * 向下滑动产生交换行为
		 */
		MOVE_DOWN,
		/**
		 * 向右滑动产生交换行为
		 */
		MOVE_RIGHT,
		/**
		 * 向左滑动产生交换行为
		 */
		MOVE_LEFT,
		/**
		 * 检测是否可以消除
		 */
		CHECK_ELIMINATE,
		/**
		 * 水晶消除
		 */
		JEWEL_ELIMINATING,
		/**
		 * 水晶向下落下进行填充
		 */
		JEWEL_FALLING,
		/**
		 * 不可消除
		 */
		NO_ELIMINATE,
		/**
		 * 游戏结束
		 */
		GAME_OVER,
		/**
		 * 正在播放消除动画
		 */
		PLAYING_ANIMATION,
		/**
		 * 正在检查台面状态
		 */
		CHECK_GAME_STATE,
		/**
		 * 整个游戏局面处于无法消除的死局
		 */
		GAME_STALEMATE,
		GAME_PLAY_MOVE_ELIMINATE_LIGHTING,
		/**
		 * 挖矿中
		 */
		GAME_MINING;
	}

	/**
	 * Receives increments rather than totals: ten times a jewel score, or 100 for each combo step
	 * beyond the first.
	 */
	public interface OnGameScoreChangeListener {
		public void addedScore(int score);
	}

	public interface OnGameTimerChangeListener {
		public void onAddTimer(int remainTime);
	}
}
