/*
 * Arcade board logic layered on the classic sprite, working in two phases tracked by
 * isGameOverSymbolShown. First, level targets are loaded as elimination cells, and prop jewels
 * appear at intervals tied to the level. When no elimination cells are left, checkGameState drops
 * a color-7 symbol jewel into row 0 instead of changing state. After that, each check looks for
 * the symbol in bottom row 8 to report a level up. restartGame clears the flag, so the first phase
 * begins again.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.EntityRecycleUtil;
import com.draritro.jglory.util.GameContants;
import com.draritro.jglory.util.Log;

import java.util.HashMap;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public class ArcadeGameSprite extends ClassicGameSprite {
	private static final String TAG = ArcadeGameSprite.class.getSimpleName();
	private OnLevelUpListener levelUpListener;
	private boolean isGameOverSymbolShown = false;
	private int level = 0;

	public void setOnLevelUpListener(OnLevelUpListener listener) {
		levelUpListener = listener;
	}

	public ArcadeGameSprite(int level) {
		super();
		this.level = level;
	}

	@Override
	public HashMap<String, EliminateItem> loadNeedEliminateItems() {
		// Entries are laid out row by row, 7 per row. "-1" marks a cell with no target, so index
		// 15 with value "3" becomes row 2, column 1, with count 3.
		String[] levelNeedEliminateJewelCount = GameContants.stringArrayCache
				.get(level);
		HashMap<String, EliminateItem> needEliminateItems = new HashMap<String, EliminateItem>();
		for (int i = 0; i < levelNeedEliminateJewelCount.length; i++) {
			if (!levelNeedEliminateJewelCount[i].equals("-1")) {
				int row = i / 7;
				int column = i % 7;
				EliminateItem item = new EliminateItem(row, column,
						Integer.parseInt(levelNeedEliminateJewelCount[i]));
				// Replaces the constructor's placement with one that adds a 5-pixel vertical
				// offset.
				item.setMapPosition(row, column);
				needEliminateItems.put(getKey(row, column), item);
			}
		}
		return needEliminateItems;
	}

	@Override
	public Jewel producePropJewel() {
		Jewel mPropJewel = null;

		// Count 0 also passes. At level 0 a prop comes on every 50th produced jewel, and at level
		// 10 on every 60th. Otherwise null is returned.
		if (producedJewelCount % (level + 50) == 0) {
			// Both bounds are inclusive, so each of the three prop kinds gets two of the six
			// values, a one-in-three chance each.
			int propJewelType = MathUtils.random(0, 5);

			// produce random jewel according to probability.
			if (propJewelType < 2) {// produce eliminate-horizontal line
									// jewel.
				mPropJewel = new Jewel(MathUtils.random(1, 6), 3, 0, 0);
				mPropJewel.showEliminateRowJewelType();
				Log.d(TAG,
						" [producePropJewel] produce a eliminate row Jewel.");
			} else if (propJewelType < 4) {// produce eliminate-vertical
											// line jewel.
				mPropJewel = new Jewel(MathUtils.random(1, 6), 4, 0, 0);
				mPropJewel.showEliminateColumnJewelType();
				Log.d(TAG,
						" [producePropJewel] produce a eliminate column Jewel.");
			} else {// produce adding-time jewel.
				mPropJewel = new Jewel(MathUtils.random(1, 6), 5, 0, 0);
				mPropJewel.showTimeAdderJewelType();
				Log.d(TAG,
						" [producePropJewel] produce a time adder Jewel.");
			}
		}

		return mPropJewel;
	}

	@Override
	public void checkGameState() {
		if (isGameOverSymbolShown) {// if game over symbol jewel has showned.
			if (isLevelUP()) {// level up.
				if (levelUpListener != null) {
					levelUpListener.onLevelUp(1000, 1000, 1000, 3);
				}
				changeGameStatus(CustomeGameSprite.GameState.WAITING);
			} else if (isStalemate()) {// no more moves possible.
				changeGameStatus(CustomeGameSprite.GameState.GAME_STALEMATE);
			} else {// it means that game can be continue.
				changeGameStatus(CustomeGameSprite.GameState.WAITING);
			}
		} else {// game over symbol jewel has not displayed.
			// The flag stays true until restartGame resets it, so later checks take the level-up
			// branch.
			isGameOverSymbolShown = isNeededEliminateJewelGridEmpty();
			if (isGameOverSymbolShown) {// if eliminate jewel grid is EMPTY.
				showGameOverSymbolJewel();
			} else if (isStalemate()) {// no more moves possible.
				changeGameStatus(CustomeGameSprite.GameState.GAME_STALEMATE);
			} else {// it means that game can be continue.
				changeGameStatus(CustomeGameSprite.GameState.WAITING);
			}
		}
	}

	@Override
	public void restartGame() {
		super.restartGame();
		// Reset after the parent restart, so the new round begins in the target-clearing phase.
		isGameOverSymbolShown = false;
	}

	@Override
	public void eliminateBackgroundGridWhenGameOver() {
		// Covers the full 9 by 7 grid. Each item is hidden right away, while detach, recycle and
		// map removal are deferred to the update thread. Each runnable looks its item up again by
		// the captured key.
		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 7; column++) {
				final String key = getKey(row, column);
				if (needEliminateItems.get(key) != null) {
					needEliminateItems.get(key).setVisible(false);
					GameContants.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							eliminateItemLayer.detachChild(needEliminateItems.get(key));
							EntityRecycleUtil.recycleEntity(needEliminateItems
									.get(key));
							needEliminateItems.remove(key);
						}
					});
				}
			}
		}
	}

	/**
	 * Only the bottom row is checked, and only for color 7, the color given to the symbol jewel.
	 */
	private boolean isLevelUP() {
		for (int column = 0; column < 7; column++) {
			if (jewels.get(getKey(8, column)) != null
					&& jewels.get(getKey(8, column)).getJewelColor() == 7) {
				Log.e(TAG, " [isLevelUP] ==== true ");
				return true;
			}
		}
		return false;
	}

	/**
	 * it represents game over.
	 */
	public void showGameOverSymbolJewel() {
		// The column is picked before the jewel is created. The same column sets the move target
		// and later the row-0 map key.
		final int position = randonGameOverSymbolJewelPositin();
		final Jewel updatedJewel = produceGameOverSymbolJewel();
		effectLayer.attachChild(updatedJewel);
		// Centres the jewel in a 462 by 594 area at 8x scale before it flies to its cell.
		updatedJewel.setPosition(
				(462.0f - updatedJewel
						.getWidth()) / 2, (594.0f - updatedJewel.getHeight()) / 2);
		updatedJewel.setScale(8.0f);
		updatedJewel.playGameOverSymbolJewelAnimation();

		DelayModifier delay = new DelayModifier(0.2f);
		ScaleModifier scale = new ScaleModifier(0.7f, 8.0f, 1.0f);
		// Moves to x = column * 66 and y = 5 over 0.5s while scaling for 0.7s, all after a 0.2s
		// delay.
		MoveModifier move = new MoveModifier(0.5f, updatedJewel.getX(),
				position * 66.0f + 0.0f, updatedJewel.getY(),
				5.0f);
		ParallelEntityModifier pem = new ParallelEntityModifier(scale, move);
		SequenceEntityModifier modifier = new SequenceEntityModifier(delay, pem);
		updatedJewel.registerEntityModifier(modifier);
		modifier.addModifierListener(new IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Replaces whatever jewel sat in row 0 at that column with the symbol in the jewel
				// map, on the update thread. The shake then ends in WAITING.
				final String key = getKey(0, position);
				AudioManager.getInstance().playGameEffectSound(
						ResourceManager.getInstance().audioResource.dashSound);
				GameContants.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						gameBoard.detachChild(jewels.get(key));
						jewels.remove(key);
						jewels.put(key, updatedJewel);
						playShakeAnimation(new MTEntityAnimationListener() {
									@Override
									public void onEntityAnimationStart(
											IEntity pEntity) {
									}

									@Override
									public void onEntityAnimationEnd(
											IEntity pEntity) {
										changeGameStatus(CustomeGameSprite.GameState.WAITING);
									}
								});
					}
				});

			}
		});
	}

	/**
	 * Prefers a row-0 cell whose jewel type is 0: first the random column, then columns to its
	 * right, then to its left. For example, a start of 5 with types 0,0,3,3,3,3,3 finds column 1.
	 * If none has type 0, the random column is kept. Every row-0 cell must hold a jewel.
	 */
	private int randonGameOverSymbolJewelPositin() {
		int possible_position = MathUtils.random(0, 6);
		// find game over symbol jewel possible position in the first row.
		if (jewels.get(getKey(0, possible_position)).getType() != 0) {
			boolean foundPosition = false;
			for (int i = possible_position + 1; i < 7; i++) {
				if (jewels.get(getKey(0, i)).getType() == 0) {
					foundPosition = true;
					possible_position = i;
					break;
				}
			}
			// can't find,then search to the left.
			if (!foundPosition) {
				for (int i = possible_position - 1; i > -1; i--) {
					if (jewels.get(getKey(0, i)).getType() == 0) {
						possible_position = i;
						break;
					}
				}
			}
		}

		return possible_position;
	}

	private Jewel produceGameOverSymbolJewel() {
		Jewel gameOverSymbolJewel = new Jewel(7, 0, 0, 0);
		return gameOverSymbolJewel;
	}

	private boolean isNeededEliminateJewelGridEmpty() {
		return needEliminateItems.size() == 0;
	}

	/**
	 * Changes only the stored level, which later target loading and prop spacing read.
	 */
	public void nextLevel(int level) {
		this.level = level;
	}

	/**
	 * The arcade check passes 1000, 1000, 1000 and 3 on every level up.
	 */
	public interface OnLevelUpListener {
		public void onLevelUp(int needTime, int needEliminateJewelCount,
				int needScore, int stars);
	}
}
