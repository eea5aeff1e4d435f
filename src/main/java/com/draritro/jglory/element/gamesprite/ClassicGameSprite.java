/*
 * Runs the board of a 9-row by 7-column match-three game whose cells are 66 pixels square. Touches
 * select a jewel and pick a neighbour to swap with. Each gameLogic call then advances a state
 * machine: slide the pair, find matching groups, animate their removal, drop and refill the
 * columns, and check again. The jewels map, keyed by getKey(row, column), is shared by every step,
 * along with the selection, the slide progress and the return and fall flags. Jewel state 0 lets a
 * jewel start a group, 2 marks it as part of a group, and 3 marks it for replacement during the
 * fall.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.element.effect.LightingJewelEffect;
import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.element.jewels.MTArrayList;
import com.draritro.jglory.element.jewels.SelectedJewelBorder;
import com.draritro.jglory.element.reward.RewardTimer;
import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.EntityRecycleUtil;
import com.draritro.jglory.util.GameContants;
import com.draritro.jglory.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public abstract class ClassicGameSprite extends CustomeGameSprite{
	static final String TAG = ClassicGameSprite.class.getSimpleName();

	/**
	 * Counts the jewels made by randomJewel since the last loadJewels. loadJewels sets it back to
	 * 0, and produceNormalJewel on its own leaves it unchanged, so filling a fresh board does not
	 * count.
	 */
	protected int producedJewelCount = 0;
	/**
	 * Background items keyed by getKey(row, column) of the cell they lie under.
	 * eliminateBgGridItem looks an item up by the jewel's cell, and releaseEliminatedItems removes
	 * it once its animation ends.
	 */
	protected HashMap<String, EliminateItem> needEliminateItems = new HashMap<String, EliminateItem>();
	
	/**
	 * While true, gameLogic does nothing and onAreaTouched ignores touches, so the state machine
	 * stays where it is until resumeGame.
	 */
	private boolean paused = false;
	/**
	 * True while a swap that made no match slides back. The move methods keep the same MOVE_*
	 * state and reuse moveProgress for the return trip.
	 */
	private boolean swapReturning = false;
	/**
	 * Pixels slid so far in the current swap. Each move call adds 11 until the total reaches 66,
	 * one cell, so a slide takes six calls to move and a seventh to finish.
	 */
	private float moveProgress = 0 ;
	/**
	 * Filled by checkEliminate on each scan and consumed by startEliminateAnimation in the
	 * following state.
	 */
	private final List<MTArrayList<Jewel>> eliminateGroups = new ArrayList<MTArrayList<Jewel>>();
	private int selectedRow = 0;
	private int selectedColumn = 0;
	/**
	 * The previously selected cell, with -2 meaning none. No board row (0 to 8) or column (0 to 6)
	 * is exactly one away from -2, so isNext stays false and the next touch only selects. A value
	 * of -1 would count as next to row or column 0.
	 */
	private int lastRow = -2;
	private int lastColumn = -2;
	/**
	 * True when the next startJewelFalling call must rearrange the board and start the fall. False
	 * while that fall runs, so later calls only poll for its end.
	 */
	private boolean fallReady = true;

	
	@Override
	public void create(){
		// Children draw in attach order: eliminateItemLayer with the background items first, then
		// the jewel board, then the effect layer on top.
		createBackgroundGridRectangle();
		needEliminateItems = loadNeedEliminateItems();
		createNeedEliminateItems(needEliminateItems);
		createJewelsRectangle();
		createAnimationRectangle();
		// The border is attached to effectLayer, so this must come after createAnimationRectangle.
		createSelectedJewelBorder();
		jewels = loadJewels();
		createJewels();
		createSwapTips();
	}

	/*===========================*
	 * Jewel  Production
	 *===========================*/

	/**
	 * Produces a prop jewel if the sub class supplies one, otherwise a normal jewel.
	 */
	public Jewel randomJewel(){
		Jewel jewel = null;
		// The count rises even when the subclass supplies a prop jewel.
		producedJewelCount += 1;
		jewel = producePropJewel();
		// A null from producePropJewel falls back to an ordinary jewel.
		jewel = jewel == null ? produceNormalJewel() : jewel;
		return jewel;
	}
	
	/**
	 * sub classes implement this method for prop jewels.
	 */
	public abstract Jewel producePropJewel();
	
	/**
	 * The colour is drawn from 1 to 6, both ends included by AndEngine's MathUtils.random(int,
	 * int). A normal jewel therefore never has colour 7, the value the elimination code skips.
	 */
	public Jewel produceNormalJewel() {
		return new Jewel(MathUtils.random(1,6),0,0,0);
	}

	/*===========================*
	 * Rectangle operation.
	 *===========================*/

	private void createBackgroundGridRectangle() {
		eliminateItemLayer = new Rectangle(0, 0, getWidth(), getHeight(), GameContants.vertexBufferObjectManager);
		eliminateItemLayer.setColor(Color.TRANSPARENT);
		attachChild(eliminateItemLayer);
	}
	
	private void createJewelsRectangle() {
		gameBoard = new Rectangle(0, 0, getWidth(), getHeight(), GameContants.vertexBufferObjectManager);
		gameBoard.setColor(Color.TRANSPARENT);
		// The board layer starts hidden.
		gameBoard.setVisible(false);
		attachChild(gameBoard);
	}

	private void createAnimationRectangle() {
		effectLayer = new Rectangle(0, 0, getWidth(), getHeight(), GameContants.vertexBufferObjectManager);
		effectLayer.setColor(Color.TRANSPARENT);
		attachChild(effectLayer);
	}
	
	/**
	 * Subclasses return items keyed by getKey(row, column). createNeedEliminateItems and
	 * eliminateBgGridItem both accept a null map.
	 */
	public abstract HashMap<String, EliminateItem> loadNeedEliminateItems();

	/**
	 * Fills all 63 cells with normal jewels only, so no prop jewel is on a fresh board. Each jewel
	 * also receives its map position. Nothing is attached here; createJewels does that afterwards.
	 */
	public HashMap<String, Jewel> loadJewels(){
		HashMap<String, Jewel> temp = new HashMap<String, Jewel>();
		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 7; column++) {
				Jewel jewel = produceNormalJewel();
				jewel.setMapPosition(row, column);
				temp.put(getKey(row, column), jewel);
			}
		}
		producedJewelCount = 0;
		return temp;
	}
	
	/**
	 * Attaches every jewel in the current map to gameBoard. create and restartGame call it right
	 * after loadJewels.
	 */
	public synchronized void createJewels(){
		for (String key : jewels.keySet()) {
			final Jewel jewel = jewels.get(key);
			gameBoard.attachChild(jewel);
		}
	}
	
	/**
	 * The jewels selected border frame sprite.
	 */
	private void createSelectedJewelBorder() {
		selectedJewelBorder = new SelectedJewelBorder(0, 0);
		selectedJewelBorder.setVisible(false);
		// animate(500) loops the border's frames at 500 ms each.
		selectedJewelBorder.animate(500);
		effectLayer.attachChild(selectedJewelBorder);
	}

	/**
	 * Each item is attached to eliminateItemLayer and given the shared listener. When its
	 * eliminated animation finishes, the item is released through releaseEliminatedItems. A null
	 * map leaves the layer untouched.
	 */
	final void createNeedEliminateItems(HashMap<String,EliminateItem> items){
		if(items != null){
			for(EliminateItem item : items.values()){
				eliminateItemLayer.attachChild(item);
				item.setOnEliminateStateListener(eliminateStateListener);
			}
		}
	}
	
	@Override
	public void pauseGame(){
		super.pauseGame();
		paused = true;
	}
	
	@Override
	public void resumeGame(){
		super.resumeGame();
		paused = false;
	}
	
	/*===========================*
	 * Game operation logic
	 *===========================*/

	@Override
	public void restartGame() {
		// With jewels on the board, the old board is cleared through eliminateJewelsWhenGameOver,
		// and the new one is built only in its end callback. With an empty map, the board is
		// rebuilt at once. Either way play resumes in CHECK_ELIMINATE, so matches already present
		// in the fresh random board are removed.
		super.restartGame();
		// Without this reset, a fall cut short by the restart would leave the next
		// startJewelFalling only polling, with no refill.
		fallReady = true;
		if(jewels.size() > 0){
			this.eliminateJewelsWhenGameOver(new MTEntityAnimationListener(){

				@Override
				public void onEntityAnimationStart(IEntity entity) { }

				@Override
				public void onEntityAnimationEnd(IEntity entity) {
					if(needEliminateItems != null)
						needEliminateItems.clear();
					needEliminateItems = loadNeedEliminateItems();
					createNeedEliminateItems(needEliminateItems);
					jewels = loadJewels();
					createJewels();
					changeGameStatus(GameState.CHECK_ELIMINATE);
				}
				
			});
		}else{
			if(needEliminateItems != null)
				needEliminateItems.clear();
			jewels = loadJewels();
			createJewels();
			needEliminateItems = loadNeedEliminateItems();
			createNeedEliminateItems(needEliminateItems); 
			changeGameStatus(GameState.CHECK_ELIMINATE);
		}
	}
	
	@Override
	public void eliminateBackgroundGridWhenGameOver(){ }
	
	/**
	 * The map removal, detach and recycle are queued with runOnUpdateThread. They run in the
	 * engine's update pass rather than inside the item's animation callback.
	 */
	final synchronized void releaseEliminatedItems(final EliminateItem item){
        GameContants.activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				needEliminateItems.remove(getKey(item.getRow(),item.getColumn()));
				item.setVisible(false);
				eliminateItemLayer.detachChild(item);
				EntityRecycleUtil.release(item);
				Log.d(TAG, " [releaseEliminatedItems] mNeedEliminateItems.size() =" + needEliminateItems.size());
			}
		});
	}
	
    private final EliminateItem.OnEliminateStateListener eliminateStateListener = new EliminateItem.OnEliminateStateListener(){

		@Override
		public void onEliminateFinished(EliminateItem item) {
			releaseEliminatedItems(item);
		}
	};
	
	/**
	 * True only when the new cell is one step from the last one along a row or a column.
	 * Diagonals, the same cell and the -2 marker all give false. For example, last (3,2) with
	 * selected (4,2) gives true, while selected (4,3) gives false.
	 */
	private synchronized boolean isNext(){
		return (Math.abs(selectedRow - lastRow) == 1 && selectedColumn == lastColumn)
				|| (Math.abs(selectedColumn - lastColumn) == 1 && selectedRow == lastRow);
	}
	
	private synchronized void setMoveDirection() {
		// The state is named after where the new cell lies relative to the last one. For example,
		// last (3,4) and selected (3,3) give MOVE_LEFT. isNext guarantees one branch matches, so
		// the MOVE_UP default is never left in place.
		GameState state = GameState.MOVE_UP;
		if (lastRow == selectedRow  && lastColumn > selectedColumn){
			state = GameState.MOVE_LEFT;
		} else if(lastRow == selectedRow && lastColumn < selectedColumn){
			state = GameState.MOVE_RIGHT;
		} else if(lastRow > selectedRow && lastColumn == selectedColumn){
			state = GameState.MOVE_UP;
		} else if(lastRow < selectedRow && lastColumn == selectedColumn){
			state = GameState.MOVE_DOWN;
		} 
		changeGameStatus(state);
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, float localX,float localY){
		// Only WAITING and not paused accept input. Both down and move events count, so dragging
		// from a jewel onto its neighbour swaps them. A touch is always reported as handled.
		if (getGameState() == GameState.WAITING && !paused) {
			if (touchEvent.getAction() == TouchEvent.ACTION_DOWN
					|| touchEvent.getAction() == TouchEvent.ACTION_MOVE) {
				// For example, localX 140 and localY 300 select row 4 and column 2.
				selectedRow = (int)(localY / 66.0F);
				selectedColumn = (int)(localX / 66.0F);
				if(isNext()){ //if the two jewel is next to each other.
					selectedJewelBorder.setVisible(false);
					setMoveDirection();
					// The combo count restarts on every player swap, so the cascade rounds that
					// follow count from 1.
					clearComboCount();
				}else{
					// A first or non-adjacent touch becomes the new selection, and the border
					// moves to it.
					lastRow = selectedRow;
					lastColumn = selectedColumn;
					selectedJewelBorder.setMapPosition(selectedRow, selectedColumn);
				} 
			}
		}
		return true;
	}
	
	@Override
	public void gameLogic(){
		if (!paused) {
			switch (getGameState()) {
			case MOVE_UP:
				moveUp();
				break;
			case MOVE_DOWN:
				moveDown();
				break;
			case MOVE_RIGHT:
				moveRight();
				break;
			case MOVE_LEFT:
				moveLeft();
				break;
			case CHECK_ELIMINATE:
				checkEliminate();
				break;
			case JEWEL_ELIMINATING:
				startEliminateAnimation();
				break;
			case JEWEL_FALLING:
				startJewelFalling();
				break;
			case PLAYING_ANIMATION:
				checkPlayedAnimation();
				break;
			case GAME_STALEMATE:
				dealWithStalemate(emptyAnimationListener);
				break;
			default:break;
			}
		}
	}
	
	/**
	 * Both callbacks do nothing; the stalemate case uses this listener.
	 */
	private final MTEntityAnimationListener emptyAnimationListener = new MTEntityAnimationListener(){
		@Override
		public void onEntityAnimationStart(IEntity entity) { }
		@Override
		public void onEntityAnimationEnd(IEntity entity) { }
	};
	
	
	/**
	 * Swap two jewels in the hashmap
	 */
	private synchronized void swapInHashMap() {
		// Exchanges the jewels stored under the last and the selected cell keys. Each move method
		// looks jewels up by cell key on every call, so after this exchange the same code moves
		// the other jewel. That is how a failed swap slides back.
		Jewel jewelTemp = jewels.get(getKey(lastRow, lastColumn));
		jewels.remove(getKey(lastRow, lastColumn));
		jewels.put(getKey(lastRow, lastColumn),jewels.get(getKey(selectedRow, selectedColumn)));
		jewels.remove(getKey(selectedRow, selectedColumn));
		jewels.put(getKey(selectedRow, selectedColumn), jewelTemp);
	}
	
	/**
	 * check if the jewel swap action is legal.
	 */
	private synchronized boolean isLegalSwap(){
		// Must run after swapInHashMap, since it reads the jewels from their new cells. The swap
		// is legal when either jewel then lines up with at least two jewels of its colour in its
		// row or column.
		return (isHorinzontalEliminable(jewels.get(getKey(selectedRow, selectedColumn)))
				|| isHorinzontalEliminable(jewels.get(getKey(lastRow, lastColumn))))
				|| (isVerticalEliminable(jewels.get(getKey(selectedRow, selectedColumn)))
				|| isVerticalEliminable(jewels.get(getKey(lastRow, lastColumn))));
	}
	
	/**
	 * check if the jewel can be eliminated vertically.
	 */
	private boolean isVerticalEliminable(Jewel jewel){
		// Counts same-coloured jewels straight above, then straight below. Each walk stops at the
		// first jewel of another colour or at the board edge, and empty cells are stepped over
		// without counting. A total above 1 means a line of three or more. For example, one red
		// above and blue below gives 1 and false, while two reds above gives 2 and true.
		boolean delete = false;
		if(jewel != null){
			int row = jewel.getRow();
			int column = jewel.getColumn();
			int color = jewel.getJewelColor();
			int continuousJewelNum = 0;
			while (row - 1 >= 0) {
				if(jewels.get(getKey(row - 1, column)) != null){
					if (color == jewels.get(getKey(row - 1, column)).getJewelColor()) {
						continuousJewelNum++;
					}else{
						row= 0;
						break;
					}
				}
				row--;
			}
			row = jewel.getRow();
			while (row + 1 < 9) {
				if(jewels.get(getKey(row + 1, column)) != null){
					if (color == jewels.get(getKey(row + 1, column)).getJewelColor()) {
						continuousJewelNum++;
					}else{
						row = 9;
						break;
					}
				}
				row++;
			}
			if(continuousJewelNum > 1){
				delete = true;
			}
		}
		return delete;
	}

	/**
	 * check if the jewel can be eliminated horizontal.
	 */
	private boolean isHorinzontalEliminable(Jewel jewel){
		// Same count as isVerticalEliminable, to the left and then to the right across the 7
		// columns.
		boolean delete = false;
		if(jewel != null){
			int row = jewel.getRow();
			int column = jewel.getColumn();
			int color = jewel.getJewelColor();
			int continuousJewelNum = 0;
			while (column - 1 >= 0) {
				if(jewels.get(getKey(row, column - 1)) != null){
					if (color == jewels.get(getKey(row, column - 1)).getJewelColor()) {
						continuousJewelNum++;
					}else{
						column = 0;
						break;
					}
				}
				column--;
			}
			column = jewel.getColumn();
			while (column + 1 < 7) {
				if(jewels.get(getKey(row, column + 1)) != null){
					if (color == jewels.get(getKey(row, column + 1)).getJewelColor()) {
						continuousJewelNum++;
					}else{
						row = 9;
						break;
					}
				}
				column++;
			}
			if(continuousJewelNum > 1){
				delete = true;
			}
		}
		return delete;
	}
	
	/**
	 * Move jewel up
	 */
	private synchronized void moveUp() {
		// Handles MOVE_UP, where the new cell is above the last one. The selected jewel steps down
		// 11 pixels per call and the other jewel steps up by the same amount.
		String keySelected = getKey(selectedRow, selectedColumn);
		String keyLast = getKey(lastRow, lastColumn);
		// The return trip uses the same signs as the forward trip. Because the keys now name the
		// exchanged jewels, each jewel goes back the way it came. At the end, a second map swap
		// restores the starting layout.
		if (swapReturning) {
			if (moveProgress < 66.0F) {
				moveProgress += 11;
				float tempX = jewels.get(keySelected).getX();
				float tempY1 = jewels.get(keySelected).getY();
				float tempY2 = jewels.get(keyLast).getY();
				jewels.get(keySelected).setPosition(tempX, tempY1 + 11);
				jewels.get(keyLast).setPosition(tempX, tempY2 - 11);
			} else {
				swapInHashMap();
				moveProgress = 0;
				swapReturning = false;
				lastColumn = -2;
				lastRow = -2;
				changeGameStatus(GameState.CHECK_ELIMINATE);
			}
		}else{
			if(moveProgress < 66.0F){
				moveProgress += 11;
				float tempX = jewels.get(keySelected).getX();
				float tempY1 = jewels.get(keySelected).getY();
				float tempY2 = jewels.get(keyLast).getY();
				jewels.get(keySelected).setPosition(tempX, tempY1 + 11);
				jewels.get(keyLast).setPosition(tempX, tempY2 - 11);
			}else {
				swapInHashMap();
				// A legal swap clears the selection and checks for groups. Otherwise
				// checkLightingJewelMove decides between a lighting strike and a return slide.
				if(isLegalSwap()){
					changeGameStatus(GameState.CHECK_ELIMINATE);
					lastColumn = -2;
					lastRow = -2;
				}else{
					checkLightingJewelMove();
				}
				// Reset after either outcome. After a failed swap, the return slide starts from 0
				// in the same MOVE_UP state.
				moveProgress = 0;
			}
		}
	}
	
	/**
	 * check if the swaped jewel is LightingJewel type.
	 * if not revert the swap action and play fail swap sound effect.
	 */
	private synchronized void checkLightingJewelMove(){
		// A non-matching swap still counts when it pairs a type 2 jewel with a type 0 jewel. Every
		// normal jewel of the type 0 partner's colour is struck, and the state becomes one that
		// gameLogic does not step, so the strike callbacks move the game on. Any other pair plays
		// the fail sound and sets swapReturning. The selection is kept because the return slide
		// needs both cells.
		if(jewels.get(getKey(selectedRow, selectedColumn)).getType() == 2 
				&& jewels.get(getKey(lastRow, lastColumn)).getType() == 0){
			startMoveLightingJewelEliminateAnimation(jewels.get(getKey(lastRow, lastColumn)).getJewelColor(),
					jewels.get(getKey(selectedRow, selectedColumn)));
			changeGameStatus(GameState.GAME_PLAY_MOVE_ELIMINATE_LIGHTING);
			lastColumn = -2;
			lastRow = -2;
			swapReturning = false;
		}else if(jewels.get(getKey(lastRow, lastColumn)).getType() == 2 
				&& jewels.get(getKey(selectedRow, selectedColumn)).getType() == 0){
			startMoveLightingJewelEliminateAnimation(jewels.get(getKey(selectedRow, selectedColumn)).getJewelColor(),
					jewels.get(getKey(lastRow, lastColumn)));
			changeGameStatus(GameState.GAME_PLAY_MOVE_ELIMINATE_LIGHTING);
			lastColumn = -2;
			lastRow = -2;
			swapReturning = false;
		}else{
			playSwapFailSound();
			swapReturning = true;
		}
	}

	/**
	 * Move jewel right
	 */
	private synchronized void moveRight() {
		// Handles MOVE_RIGHT, where the new cell is right of the last one. The selected jewel
		// slides left and the other slides right, with the same return and legality logic as
		// moveUp.
		String keySelected = getKey(selectedRow, selectedColumn);
		String keyLast = getKey(lastRow, lastColumn);
		if (swapReturning) {
			if (moveProgress < 66.0F) {
				moveProgress += 11;
				float tempY = jewels.get(keySelected).getY();
				float tempX1 = jewels.get(keySelected).getX();
				float tempX2 = jewels.get(keyLast).getX();
				jewels.get(keySelected).setPosition(tempX1 - 11, tempY);
				jewels.get(keyLast).setPosition(tempX2 + 11, tempY);
			} else {
				swapInHashMap();
				moveProgress = 0;
				swapReturning = false;
				lastColumn = -2;
				lastRow = -2;
				changeGameStatus(GameState.CHECK_ELIMINATE);
			}
		}else{
			if (moveProgress < 66.0F) {
				moveProgress += 11;
				float tempY = jewels.get(keySelected).getY();
				float tempX1 = jewels.get(keySelected).getX();
				float tempX2 = jewels.get(keyLast).getX();
				jewels.get(keySelected).setPosition(tempX1 - 11, tempY);
				jewels.get(keyLast).setPosition(tempX2 + 11, tempY);
			} else {
				swapInHashMap();
				if(isLegalSwap()){
					changeGameStatus(GameState.CHECK_ELIMINATE);
					lastColumn = -2;
					lastRow = -2;
				}else{
					checkLightingJewelMove();
				}
					moveProgress = 0;
			}
		}
	}

	/**
	 * Move jewel left
	 */
	private synchronized void moveLeft() {
		// Handles MOVE_LEFT, where the new cell is left of the last one. The selected jewel slides
		// right and the other slides left.
		String keySelected = getKey(selectedRow, selectedColumn);
		String keyLast = getKey(lastRow, lastColumn);
		if (swapReturning) {
			if (moveProgress < 66.0F) {
				moveProgress += 11;
				float tempY = jewels.get(keySelected).getY();
				float tempX1 = jewels.get(keySelected).getX();
				float tempX2 = jewels.get(keyLast).getX();
				jewels.get(keySelected).setPosition(tempX1 + 11, tempY);
				jewels.get(keyLast).setPosition(tempX2 - 11, tempY);
			} else {
				swapInHashMap();
				moveProgress = 0;
				swapReturning = false;
				lastColumn = -2;
				lastRow = -2;
				changeGameStatus(GameState.CHECK_ELIMINATE);
			}
		}else{
			if (moveProgress < 66.0F) {
				moveProgress += 11;
				float tempY = jewels.get(keySelected).getY();
				float tempX1 = jewels.get(keySelected).getX();
				float tempX2 = jewels.get(keyLast).getX();
				jewels.get(keySelected).setPosition(tempX1 + 11, tempY);
				jewels.get(keyLast).setPosition(tempX2 - 11, tempY);
			} else {
				swapInHashMap();
				if(isLegalSwap()){
					changeGameStatus(GameState.CHECK_ELIMINATE);
					lastColumn = -2;
					lastRow = -2;
				}else{
					checkLightingJewelMove();
				}
				moveProgress = 0;
			}
		}
	}

	/**
	 * Move jewel Down
	 */
	private synchronized void moveDown() {
		// Handles MOVE_DOWN, where the new cell is below the last one. The selected jewel slides
		// up (y minus 11) and the other slides down.
		String keySelected = getKey(selectedRow, selectedColumn);
		String keyLast = getKey(lastRow, lastColumn);
		if (swapReturning) {
			if (moveProgress < 66.0F) {
				moveProgress += 11;
				float tempX = jewels.get(keySelected).getX();
				float tempY1 = jewels.get(keySelected).getY();
				float tempY2 = jewels.get(keyLast).getY();
				jewels.get(keySelected).setPosition(tempX, tempY1 - 11);
				jewels.get(keyLast).setPosition(tempX, tempY2 + 11);
			} else {
				swapInHashMap();
				moveProgress = 0;
				swapReturning = false;
				lastColumn = -2;
				lastRow = -2;
				changeGameStatus(GameState.CHECK_ELIMINATE);
			}
		}else{
			if(moveProgress < 66.0F){
				moveProgress += 11;
				float tempX = jewels.get(keySelected).getX();
				float tempY1 = jewels.get(keySelected).getY();
				float tempY2 = jewels.get(keyLast).getY();
				jewels.get(keySelected).setPosition(tempX, tempY1 - 11);
				jewels.get(keyLast).setPosition(tempX, tempY2 + 11);
			}else {
				swapInHashMap();
				if(isLegalSwap()){
					changeGameStatus(GameState.CHECK_ELIMINATE);
					lastColumn = -2;
					lastRow = -2;
				}else{
					checkLightingJewelMove();
				}
				moveProgress = 0;
			}
		}
	}
	


	private synchronized void startEliminateAnimation(){
		resetSwapTips();
		
		// Runs once per cascade round, so the combo count is the round number, capped at 12. The
		// combo animation shows only from the second round on.
		comboCount ++ ;
		if(comboCount > 12){
			comboCount = 12;
		}
		if(comboCount > 1)
			showComboAnimation(comboCount);
		
		// Each group plays one sound and one reward sized by its member count. For example, a
		// 3-group and a 4-group give two sounds and rewards of 3 and 4.
		for(int i=0;i < eliminateGroups.size();i++){
			MTArrayList<Jewel> eliminateJewels = eliminateGroups.get(i);
			for(int j=0;j < eliminateJewels.size();j++){
				eleminateByJewelType(eliminateJewels.get(j));
			}
			//play eliminated sound effect.
			AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.jewelsSound);
			//show reward character animation.
			showRewardCharacter(eliminateJewels.size());
		}
		changeGameStatus(GameState.PLAYING_ANIMATION);
	}
	
	private void clearComboCount(){
		comboCount = 0;
	}

	/**
	 * check is all animation finished or not.
	 */
	private synchronized void checkPlayedAnimation(){
		// Polled in PLAYING_ANIMATION. The state stays until no jewel still has state 2, the mark
		// getEliminateJewels puts on group members, and then the fall begins. The scan stops at
		// the first marked jewel it finds.
		boolean played = true;
		for(int row = 0; row < 9;row++){
			for (int column = 0; column < 7; column++) {	
				if(jewels.get(getKey(row, column)) != null
						&& jewels.get(getKey(row, column)).getState() == 2){
					played = false;
					break;
				}
			}
			if(!played){
				break;
			}
		}
		if(played){
			changeGameStatus(GameState.JEWEL_FALLING);
		} 
	}
	
	
	private void eleminateByJewelType(Jewel jewel) {
		// Types 0 to 5 each have a case, and any other type is ignored. For types 1 and 2,
		// isShouldEleminate chooses between setting off the effect and the other path. That other
		// path shows the jewel's new type, scores it and clears the item under it, but starts no
		// elimination animation on the jewel.
		switch (jewel.getType()) {
		case 0:
			startNormalJewelAnimation(jewel);
			break;
		case 1:
			if(jewel.isShouldEleminate()){
				startBombJewelAnimation(jewel);
				showRewardCharacter(9);
			}else{
				jewel.showBombType();
				showCustomeJewelScore(comboCount,jewel);
				eliminateBgGridItem(jewel);
			}
			break;
		case 2:
			if(jewel.isShouldEleminate()){
				startLightingJewelEliminateAnimation(jewel);
				showRewardCharacter(9);
			}else{
				jewel.showLightingType();
				showCustomeJewelScore(comboCount,jewel);
				eliminateBgGridItem(jewel);
			}
			break;
		case 3:
			startEliminateRowJewelAnimation(jewel);
			showRewardCharacter(9);
			break;
		case 4:
			startEliminateColumnJewelAnimation(jewel);
			showRewardCharacter(7);
			break;
		case 5:
			startEliminateTimeAdderJewelAnimation(jewel);
			break;
		default:break;
		}
	}
	
	protected void eliminateBgGridItem(final Jewel jewel){
		// Does nothing when there is no map or no item under the jewel's cell. Otherwise the
		// item's animation end reaches releaseEliminatedItems through eliminateStateListener.
		String key = getKey(jewel.getRow(),jewel.getColumn());
		if(needEliminateItems != null
				&& needEliminateItems.get(key) != null){
			needEliminateItems.get(key).showEliminatedAnimation();
		}
	}
	
	private synchronized void startNormalJewelAnimation(Jewel jewel) {
		// A null jewel, such as a missing neighbour of a bomb, and colour 7 are both skipped.
		if (jewel != null && jewel.getJewelColor() != 7) {
			jewel.startEliminateAnimation();
			eliminateBgGridItem(jewel);

			showCustomeJewelScore(comboCount,jewel);
		}
	}
	
	private synchronized void startBombJewelAnimation(final Jewel jewel){
		final AnimatedSprite sprite = new AnimatedSprite(0.0f, 0.0f,ResourceManager.
				getInstance().globalResource.fireJewelAnimationTiles,GameContants.vertexBufferObjectManager);
		// Centres the fire sprite on the jewel. For example, a 66-pixel jewel and a 100-pixel
		// sprite give an offset of -17 on each axis.
		sprite.setPosition(jewel.getX()+(jewel.getWidth() - sprite.getWidth()) / 2,
				jewel.getY() +(jewel.getHeight() - sprite.getHeight()) / 2);
		effectLayer.attachChild(sprite);
		
		// Strikes the 3-by-3 block around the bomb: the eight neighbours first, then the bomb
		// itself.
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn() - 1)));
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow(), jewel.getColumn() - 1)));
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn() - 1)));
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn())));
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn())));
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn() + 1)));
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow(), jewel.getColumn() + 1)));
		startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn() + 1)));
		startNormalJewelAnimation(jewel);
		AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.bombSound);
		// Plays once at 80 ms per frame. The sprite is detached on the update thread when it ends,
		// while the board shake starts at once.
		sprite.animate(80, false,new IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) { }
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pLoopCount, int pRemainingLoopCount) { }
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) { }
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				GameContants.activity.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						effectLayer.detachChild(sprite);
					}
				});
			}
		});
		
		playShakeAnimation(null);
	}

	
	private synchronized void startEliminateRowJewelAnimation(Jewel jewel){
		final AnimatedSprite sprite = new AnimatedSprite(0.0f, 0.0f,ResourceManager.
				getInstance().globalResource.eliminateRowAnimationTiles,GameContants.vertexBufferObjectManager);
		// 462 is 7 times 66, the board width, so the sprite is centred across the board and
		// vertically on the jewel's row.
		sprite.setPosition((462.0f - sprite.getWidth()) / 2 ,
				jewel.getY() + (jewel.getHeight() - sprite.getHeight()) / 2);
		effectLayer.attachChild(sprite);
		
		// Strikes all 7 cells of the jewel's row, including the jewel itself.
		for(int i=0 ;i<7 ;i++){
			startNormalJewelAnimation(jewels.get(getKey(jewel.getRow(), i)));
		}
		sprite.animate(120, false,new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
				AudioManager.getInstance().playGameEffectSound(
						ResourceManager.getInstance().audioResource.elecRowSound);
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pLoopCount, int pRemainingLoopCount) { }

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex){ }
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				GameContants.activity.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						effectLayer.detachChild(sprite);
					}
				});
			}
		});
	}
	
	private synchronized void startEliminateColumnJewelAnimation(Jewel jewel){
		final AnimatedSprite sprite = new AnimatedSprite(0.0f, 0.0f,ResourceManager.
				getInstance().globalResource.eliminateColumnAnimationTiles,GameContants.vertexBufferObjectManager);
		sprite.setPosition(
				jewel.getX() + (jewel.getWidth() - sprite.getWidth()) / 2 ,
				(594.0f - sprite.getHeight())/ 2);
		effectLayer.attachChild(sprite);

		for(int i=0 ;i < 9 ;i++){
			startNormalJewelAnimation(jewels.get(getKey(i, jewel.getColumn())));
		}

		sprite.animate(120, false,new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
				AudioManager.getInstance().playGameEffectSound(
						ResourceManager.getInstance().audioResource.elecRowSound);
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pLoopCount, int pRemainingLoopCount) { }

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) { }

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				GameContants.activity.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						effectLayer.detachChild(sprite);
					}
				});
			}
		});
		
	}
	
	private synchronized void startEliminateTimeAdderJewelAnimation(final Jewel jewel){
		final RewardTimer timer = new RewardTimer(jewel);
    	// The timer flies to the progress bar, centred on its x and 65 pixels (5 plus 60) above
    	// its y. When the flight ends, the timer is recycled and detached on the update thread,
    	// and onAddTimer(30) is called if a listener is set.
    	timer.startTimerAdderAnimation(GameContants.activity.gameScene.gameProgress.
    			getProgressX() - timer.getWidth()/2,GameContants.activity.gameScene.
    			gameProgress.getProgressY() - 5 - 60, new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				GameContants.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						EntityRecycleUtil.release(timer);
						detachChild(timer);
					}
				});
				if(timerChangeListener != null)
					timerChangeListener.onAddTimer(30);
			}
		});
    	attachChild(timer);
		// The jewel starts its own removal at once, without waiting for the timer's flight.
		jewel.startEliminateAnimation();
	}
	
	/**
	 * Eliminate jewels with the lighting color.
	 */
	private synchronized void startMoveLightingJewelEliminateAnimation(final int color, final Jewel jewel){
		// Targets normal jewels of the given colour, except the lighting jewel's own cell and any
		// jewel already in state 3. The scan runs top-left first, and that order sets the strike
		// order.
		final List<Jewel> items = new ArrayList<Jewel>();
		for(int row = 0; row < 9; row++){
			for(int column = 0; column < 7; column++){
				Jewel item = jewels.get(getKey(row, column));
				if(item != null && item.getJewelColor() == color 
						&& item.getType() == 0
						&& (item.getRow() != jewel.getRow() || item.getColumn() != jewel.getColumn())
						&& item.getState() != 3){
					items.add(item);
				}
			}
		}
		
		for(int i = 0; i < items.size(); i++){
			final int listIndex = i;
			final int row = items.get(i).getRow();
			final int column = items.get(i).getColumn();
			final LightingJewelEffect lightingEffect = new LightingJewelEffect(0,0,ResourceManager.
					getInstance().globalResource.eliminateLightingTiles,GameContants.vertexBufferObjectManager);
			// The effect is centred in its 66-pixel column with its bottom on the cell's bottom
			// edge. For example, row 2, column 3 and a 40-by-100 effect give x 211 and y 98.
			lightingEffect.setPosition((66.0f -  lightingEffect.getWidth()) / 2 + (column)*66,
					row *66 + 66  - lightingEffect.getHeight());
			effectLayer.attachChild(lightingEffect);
			lightingEffect.setVisible(false);
			
			if(jewels.get(getKey(row, column)).getJewelColor() != 7){
				// Strikes are spaced by i times 0.20, so the first target goes at once.
				lightingEffect.startAnimation(i * 0.20f, new LightingJewelEffect.OnLightingJewelEliminateStateListener(){

					@Override
					public void onEliminateStart() {
						lightingEffect.setVisible(true);
						AudioManager.getInstance().playGameEffectSound(
								ResourceManager.getInstance().audioResource.blitzSound);
						
						if(jewels.get(getKey(row, column)) != null){
							jewels.get(getKey(row, column)).startEliminateAnimation();
						}
						eliminateBgGridItem(jewels.get(getKey(row, column)));
						
						showCustomeJewelScore(1,jewels.get(getKey(row, column)));
					}

					@Override
					public void onEliminateEnd() {
						// Only the last strike's end marks the lighting jewel 3 and starts the
						// fall, so the board refills after all strikes.
						if(listIndex == items.size() - 1){
							jewel.setState(3);
							changeGameStatus(GameState.JEWEL_FALLING);
						}
						GameContants.activity.runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								effectLayer.detachChild(lightingEffect);
							}
						});
					}

					@Override
					public void onDelayStart() {
						// Marking the target 3 when its delay starts makes later strike scans skip
						// it.
						jewels.get(getKey(row, column)).setState(3);
					}
				});
			}
		}
		// The lighting jewel animates but keeps its state until the last strike ends.
		jewel.startEliminateAnimationWithoutChangeState();
		eliminateBgGridItem(jewel);
		playShakeAnimation(null);
	}
	
	private synchronized void startLightingJewelEliminateAnimation(final Jewel jewel){
		// Uses the same targeting as the move version, but with the lighting jewel's own colour
		// and 0.15 spacing. It changes no game state, because PLAYING_ANIMATION is already
		// waiting. The last strike still marks the lighting jewel 3.
		final List<Jewel> items = new ArrayList<Jewel>();
		for(int row = 0; row < 9; row++){
			for(int column = 0; column < 7; column++){
				Jewel item = jewels.get(getKey(row, column));
				if(item != null && item.getJewelColor() == jewel.getJewelColor() 
						&& item.getType() == 0
						&& (item.getRow() != jewel.getRow() || item.getColumn() != jewel.getColumn())
						&& item.getState() != 3){
					items.add(item);
				}
			}
		}
		for(int i = 0; i < items.size(); i++){
			final int listIndex = i;
			final int row = items.get(i).getRow();
			final int column = items.get(i).getColumn();
			final LightingJewelEffect lightingEffect = new LightingJewelEffect(0,0,ResourceManager.
					getInstance().globalResource.eliminateLightingTiles,GameContants.vertexBufferObjectManager);
			lightingEffect.setPosition( (66.0f -  lightingEffect.getWidth()) / 2 + (column)*66,
					row *66 + 66  - lightingEffect.getHeight());
			effectLayer.attachChild(lightingEffect);
			lightingEffect.setVisible(false);
			
			if(jewels.get(getKey(row, column)).getJewelColor() != 7){
				lightingEffect.startAnimation(i * 0.15f, new LightingJewelEffect.OnLightingJewelEliminateStateListener(){

					@Override
					public void onEliminateStart() {
						lightingEffect.setVisible(true);
						AudioManager.getInstance().playGameEffectSound(
								ResourceManager.getInstance().audioResource.blitzSound);
						
						if(jewels.get(getKey(row, column)) != null){
							jewels.get(getKey(row, column)).startEliminateAnimation();
						}
						showCustomeJewelScore(1,jewels.get(getKey(row, column)));
						eliminateBgGridItem(jewels.get(getKey(row, column)));
					}

					@Override
					public void onEliminateEnd() {
						if(listIndex == items.size() - 1){
							jewel.setState(3);
						}
						GameContants.activity.runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								effectLayer.detachChild(lightingEffect);
							}
						});
					}

					@Override
					public void onDelayStart() {
						jewels.get(getKey(row, column)).setState(3);
					}
				});
			}
		}
		jewel.startEliminateAnimationWithoutChangeState();
		eliminateBgGridItem(jewel);
		showCustomeJewelScore(comboCount,jewel);
		playShakeAnimation(null);
	}

	private synchronized void checkEliminate(){
		// Skipped while swapReturning. Only state 0 jewels start a group, and getEliminateJewels
		// marks members 2, so a grouped jewel does not start another group in the same scan. When
		// no group is found, the board has settled and checkGameState decides what happens next.
		if(!swapReturning){
			eliminateGroups.clear();
			for(int row = 0; row < 9; row++){
				for(int column = 0;column < 7;column++){
					Jewel jewel = jewels.get(getKey(row, column));
					if(jewel != null && jewel.getState() == 0){
						MTArrayList<Jewel> eliminateJewels = getEliminateJewels(jewel);
						if(eliminateJewels.size() > 2 ){
							eliminateGroups.add(eliminateJewels);
						}
					}
				}
			}
			if(eliminateGroups.size() > 0){
				changeGameStatus(GameState.JEWEL_ELIMINATING);
			}else{
				checkGameState();
			}
		}
	}
	
	private synchronized MTArrayList<Jewel> getEliminateJewels(Jewel jewel){
		MTArrayList<Jewel> temp1 = new MTArrayList<Jewel>();
		// Builds the group from the horizontal run to the right, the vertical runs below each
		// member, and the horizontal runs from each of those. MTArrayList drops repeats, so each
		// jewel appears once.
		MTArrayList<Jewel> temp2 = getHorizontalEliminateJewels(jewel);
		temp1 = combineTwoJewels(temp1, temp2);
		// For example, take reds at (2,1), (2,2), (2,3), (3,1) and (4,1), starting from (2,1). The
		// horizontal run gives (2,2), (2,3) and (2,1). The vertical run from (2,1) adds (3,1) and
		// (4,1). That makes five jewels, so one of them becomes type 2.
		for(int m = 0; m < temp2.size(); m++){
			MTArrayList<Jewel> temp3 = getVerticalEliminateJewels(temp2.get(m));
			temp1 = combineTwoJewels(temp1, temp3);
			for(int n = 0; n < temp3.size(); n++){
				MTArrayList<Jewel> temp4 = getHorizontalEliminateJewels(temp3.get(n));
				if(temp4.size() > 2){
					temp1 = combineTwoJewels(temp1, temp4);
				}
			}
		}
		boolean found = true;
		// Groups of five or more give type 2, groups of exactly four give type 1, and groups of
		// three change nothing. Only a type 0 jewel is changed. In cascade rounds neither swapped
		// cell may be in the group, which is when the fallback index is used.
		if(temp1.size() > 2){
			// the swapped jewel becomes the special jewel; if it is not in the group, the second to last one does
			if(temp1.size() > 4){
				int m = 0;
				while(m < temp1.size()
						&& !temp1.get(m).equals(jewels.get(getKey(selectedRow, selectedColumn))) 
						&& !temp1.get(m).equals(jewels.get(getKey(lastRow, lastColumn)))){
					m++;
				}
				if(m >= temp1.size()){
					m = 0;
					found = false;
				}
				if(temp1.get(found ? m : temp1.size() - 2).getType() == 0){
					if(!found){
						m = temp1.size() - 2;
					}
					temp1.get(m).setType(2);
				}
			}else if(temp1.size() == 4){
				int m = 0;
				while(m < temp1.size()
						&& !temp1.get(m).equals(jewels.get(getKey(selectedRow, selectedColumn))) 
						&& !temp1.get(m).equals(jewels.get(getKey(lastRow, lastColumn)))){
					m++;
				}
				if(m >= temp1.size()){
					m = 0;
					found = false;
				}
				if(temp1.get(found ? m : temp1.size() - 2).getType() == 0){
					temp1.get(found ? m : temp1.size() - 2).setType(1);
				}
			}
			// The state 2 mark stops checkEliminate from starting another group here and makes
			// checkPlayedAnimation wait for these jewels.
			for(int m=0;m < temp1.size();m++){
				temp1.get(m).setState(2);
			}
		}
		return temp1;
	}
	
	/**
	 * get the eliminated jewel list in horizontal direction.
	 */
	private synchronized MTArrayList<Jewel> getHorizontalEliminateJewels(Jewel jewel){
		// Returns the jewel alone, or the run of at least two same-coloured jewels to its right
		// with the jewel added last. For example, a red at column 2 with reds at 3 and 4 and blue
		// at 5 gives column 3, column 4, then column 2.
		MTArrayList<Jewel> temp = new MTArrayList<Jewel>();
		int column = jewel.getColumn();
		int row = jewel.getRow();
		int color = jewel.getJewelColor();
		int continuousJewelNum = 0;
		while (true) {
			if (column + 1 < 7) {
				if(jewels.get(getKey(row, column + 1)) != null){
					if (color == jewels.get(getKey(row, column + 1)).getJewelColor()) {
						continuousJewelNum++;
						temp.add(jewels.get(getKey(row, column + 1)));
					}else{
						break;
					}
				}
				column++;
			} else {
				break;
			}
		}
		if(continuousJewelNum < 2){
			temp.clear();
		}
		temp.add(jewel);
		return temp;
	}
	
	/**
	 * get the eliminated jewel list in Vertical direction.
	 */
	private synchronized MTArrayList<Jewel> getVerticalEliminateJewels(Jewel jewel){
		// Looks only below the jewel and leaves the jewel itself out, so the result is either
		// empty or holds two or more jewels.
		MTArrayList<Jewel> temp = new MTArrayList<Jewel>();
		int column = jewel.getColumn();
		int row = jewel.getRow();
		int color = jewel.getJewelColor();
		int continuousJewelNum = 0;
		while (true) {
			if (row + 1 < 9) {
				if(jewels.get(getKey(row + 1, column)) != null){
					if (color == jewels.get(getKey(row + 1, column)).getJewelColor()) {
						continuousJewelNum++;
						temp.add(jewels.get(getKey(row + 1, column)));
					}else{
						break;
					}
				}
				row++;
			} else {
				break;
			}
		}
		if(continuousJewelNum < 2){
			temp.clear();
		}
		return temp;
	}
	
	/**
	 * Combine the eliminate jewel list 
	 */
	private synchronized MTArrayList<Jewel> combineTwoJewels(MTArrayList<Jewel> temp1,MTArrayList<Jewel> temp2){
		// Appends into temp1 itself and returns that same list.
		for(int i =0 ; i < temp2.size() ;i++){
			temp1.add(temp2.get(i));
		}
		return temp1;
	}
	
	/**
	 * make jewels vertical down.
	 */
	private synchronized void startJewelFalling(){ 
		// Only the first call of a fall rearranges the board. Later calls skip to the polling
		// below until no jewel is still falling.
		if(fallReady){
			// Each state 3 jewel climbs past the jewels above it until it reaches row 0 or another
			// state 3 jewel, so removed jewels collect at the top. For example, with rows 4 and 5
			// removed, row 4's jewel climbs to row 0 and rows 0 to 3 shift down to 1 to 4. Row 5's
			// jewel then stops at row 1.
			for(int row = 0;row < 9;row++){
				for(int column = 0;column < 7;column++){
					if(jewels.get(getKey(row, column)) != null 
							&& jewels.get(getKey(row, column)).getState() == 3){
						int i = row;
						while(i - 1 >= 0 && jewels.get(getKey(i - 1, column)).getState() != 3){
							Jewel tempJewel = jewels.get(getKey(i - 1, column));
							jewels.put(getKey(i - 1, column), jewels.get(getKey(i, column)));
							jewels.put(getKey(i, column), tempJewel);
							i--;
						}
					}
				}
			}
			// Each removed jewel, now in the top rows, is queued for detach and recycle and
			// replaced by randomJewel. The replacement starts at row minus deletedTotal, so two
			// removals give start rows -2 and -1.
			for(int column = 0;column < 7;column++){
				int deletedTotal = 0;
				for(int row = 0;row < 9;row++){
					if(jewels.get(getKey(row, column)) != null 
						&& jewels.get(getKey(row, column)).getState() == 3){
						deletedTotal++;
					}
				}
				for(int row = 0;row < 9;row++){
					final Jewel jewel = jewels.get(getKey(row, column));
					if(jewel != null && jewel.getState() == 3){
						GameContants.activity.runOnUpdateThread(new Runnable(){

							@Override
							public void run() {
								gameBoard.detachChild(jewel);
								EntityRecycleUtil.release(jewel);
							}
						});
						
						String key = getKey(row,column);
						Jewel newJewel = randomJewel();
						newJewel.setMapPosition(row - deletedTotal, column);
						gameBoard.attachChild(newJewel);
						jewels.put(key, newJewel);
					}
				}
			}
			
			// Every jewel is then sent falling to the row it now occupies in the map.
			for (int row = 0; row < 9; row++) {
				for (int column = 0; column < 7; column++) {
					if (jewels.get(getKey(row, column)) != null) {
						jewels.get(getKey(row, column)).startJewelsFall(row);
					}
				}
			}
			AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.fallSound);
		}
		fallReady = false;
		boolean isFalling = false;
			// Scans from the bottom row up and stops at the first jewel still falling.
			for (int row = 8; row > -1; row--) {
				for (int column = 0; column < 7; column++) {
						String key = getKey(row,column);
						if(jewels.get(key) != null 
								&& jewels.get(key).isJewelsFalling()){
							isFalling = true;
							break;
						}
				}
				if(isFalling){
					break;
				}
			}
		
		if(!isFalling){
			changeGameStatus(GameState.CHECK_ELIMINATE);
			fallReady = true;
		}
	}
	
	/**
	 * play fail swap sound effect.
	 */
	private void playSwapFailSound() {
		AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().audioResource.illegalMoveSound);
	}
	
	public void playShakeAnimation(final MTEntityAnimationListener listener){
		if(listener != null)
			listener.onEntityAnimationStart(this);
		
		// x runs 1, 9, 17, 9 four times and then back to 1, while y stays at 65. That gives four
		// swings of 8 pixels either side of 9 over 0.3 seconds.
		final Path path = new Path(
				new float[]{1,9,17,9,1,9,17,9,1,9,17,9,1,9,17,9,1}, 
				new float[]{65,65,65,65,65,65,65,65,65,65,65,65,65,65,65,65,65}
		);
		PathModifier modifier = new PathModifier(0.3f,path);
		modifier.addModifierListener(new IModifierListener<IEntity>(){
			@Override
			public void onModifierStarted(IModifier<IEntity> modifier,IEntity entity) { }
			@Override
			public void onModifierFinished(IModifier<IEntity> modifier,IEntity item) {
				if(listener != null)
					listener.onEntityAnimationEnd(ClassicGameSprite.this);
				// Puts the sprite back at the centre of the swing, even if the path ended slightly
				// off.
				ClassicGameSprite.this.setPosition(9,65);
			}
		});
		
		registerEntityModifier(modifier);
	}
	
}
