/*
 * Runs a match-three board of 9 rows by 7 columns, 66 px per cell, where some cells hold land or
 * mineral items instead of jewels. Jewels and items live in two maps keyed by getKey(row, column),
 * and this state is shared by every step. Touches pick two adjacent jewel cells. Each gameLogic
 * call then advances one step of a state machine: swap animation, match check, elimination, refill
 * and fall, and mining. Mining raises the whole board two rows and adds fresh land below. The
 * flags readyToMine and readyToFall mark the first call of the multi-call mining and falling
 * phases, and create must run before any touch or gameLogic call.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.element.effect.LightingJewelEffect;
import com.draritro.jglory.element.effect.LightingJewelEffect.OnLightingJewelEliminateStateListener;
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
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;
import org.andengine.util.modifier.ease.EaseBackIn;

public class MineralGameSprite extends CustomeGameSprite{

    private static final String TAG = MineralGameSprite.class.getSimpleName();

    /**
     * While true, onAreaTouched ignores input and gameLogic does nothing; only pauseGame and
     * resumeGame change it.
     */
    private boolean paused = false;

    /**
     * Set when a finished swap made no match and was not a lighting move. The same move state then
     * replays its motion to carry the jewels back, and checkEliminate skips its scan while the
     * flag is set.
     */
    private boolean swapFailed = false;

    /**
     * Pixels moved so far in the current swap. It grows by 11 per call up to 66, one cell, so a
     * swap takes six moving calls plus one finishing call.
     */
    private float moveOffset = 0;
    
    /**
     * Match groups found by checkEliminate and consumed by startEliminateAnimation. It is cleared
     * at the start of each scan.
     */
    private final List<MTArrayList<Jewel>> eliminateGroups = new ArrayList<MTArrayList<Jewel>>();

    /**
     * Counts jewels made through randomJewel, so every 70th refill jewel is a prop. loadJewels
     * resets it to 0, and the starting board does not count because it uses produceNormalJewel
     * directly.
     */
    protected int jewelCount = 0;

    /**
     * Number of consecutive elimination passes since the player's last swap, capped at 13 in
     * startEliminateAnimation.
     */
    private int comboCount = 0;

    /**
     * Land and mineral items by cell key. A cell holding an item cannot be touched and gets no
     * jewel. During mining, keys for rows 9 and 10 exist until restoreMineralPostion moves them
     * up.
     */
    protected HashMap<String, MiningEliminateItem> mineralItems = new HashMap<String, MiningEliminateItem>();

    /**
     * Cell of the latest touch, found by dividing local touch coordinates by the 66 px cell size.
     */
    private int touchRow = 0;
    private int touchColumn = 0;

    /**
     * -2 means nothing is selected. It is at least two rows away from any real cell, so isNext can
     * never see it as a neighbour.
     */
    private int selectedRow = -2;
    private int selectedColumn = -2;

    /**
     * Grows by 20 for each mining step and is passed to prouduceMineralByDeep for new items.
     * restartGame sets it back to 0.
     */
    private int mineralDepth = 0;

    private int spareCount = 0;
    
    /**
     * True when the next mining call should start a new rise; false while that rise is still
     * moving.
     */
    private boolean readyToMine = true;

    /**
     * True when the next startJewelFalling call should rebuild and drop the columns; false while
     * jewels are still falling.
     */
    private boolean readyToFall = true;

    /**
     * Receives depth increases (20 per mining step from addMineralDepth) and time bonuses (20 per
     * bonus tip from addTime).
     */
    public static interface OnMineralDeepChangeListener {

        public void onMineralDepthAdded(int value);

        public void onMineralTimeAdded(int value);
    }

    private OnMineralDeepChangeListener deepChangeListener;

    public void setOnMineralDeepChangeListener(OnMineralDeepChangeListener listener) {
        deepChangeListener = listener;
    }

    @Override
    public void create() {

        mineralItems = loadNeedEliminateItems();
        createNeedEliminateItems(mineralItems);

        createJewelsRectangle();

        createAnimationRectangle();

        createSelectedJewelBorder();

        jewels = loadJewels();
        createJewels();

        createSwapTips();
    }

    /**
     * Increments the count before asking for a prop, so the 70th, 140th and later calls may return
     * a row or column clearer; every other call returns a normal jewel. Used by the refill in
     * startJewelFalling.
     */
    public Jewel randomJewel() {
        jewelCount++;
        Jewel jewel = producePropJewel();
        if (null == jewel) {
            jewel = produceNormalJewel();
        }
        return jewel;
    }

    public Jewel produceNormalJewel() {
        // AndEngine's MathUtils.random(int, int) includes both ends, so normal colours run from 1
        // to 5. The second argument 0 matches the normal type code handled in
        // eleminateByJewelType.
        return new Jewel(MathUtils.random(1, 5), 0, 0, 0);
    }

    /**
     * Returns null unless jewelCount is a multiple of 70. A draw of 0 to 6 then picks a row
     * clearer for 0–2 (3 of 7) or a column clearer for 3–6 (4 of 7). Colours here run 1 to 6, one
     * more than normal jewels.
     */
    public Jewel producePropJewel() {
        Jewel jewel = null;
        if (jewelCount % 70 == 0) {
            int value = MathUtils.random(0, 6);
            if (value < 3) {
                jewel = new Jewel(MathUtils.random(1, 6), 3, 0, 0);
                jewel.showEliminateRowJewelType();
                Log.d(TAG, " [producePropJewel] produce a eliminate row Jewel.");
            } else {
                jewel = new Jewel(MathUtils.random(1, 6), 4, 0, 0);
                jewel.showEliminateColumnJewelType();
            }
        }
        return jewel;
    }

    private void createJewelsRectangle() {
        // Full-size transparent layer that parents every jewel. Detaching from it in other methods
        // removes jewels from the board.
        gameBoard = new Rectangle(0, 0, getWidth(), getHeight(),
                GameContants.vertexBufferObjectManager);
        gameBoard.setColor(Color.TRANSPARENT);
        gameBoard.setVisible(false);
        attachChild(gameBoard);
    }

    private void createAnimationRectangle() {
        // Attached after gameBoard so selection borders, bolts and reward sprites draw above the
        // jewels.
        effectLayer = new Rectangle(0, 0, getWidth(), getHeight(),
                GameContants.vertexBufferObjectManager);
        effectLayer.setColor(Color.TRANSPARENT);
        attachChild(effectLayer);
    }

    /**
     * Fills every cell that has no item with a normal jewel. With the layout from
     * loadNeedEliminateItems (23 item cells), 63 − 23 = 40 jewels are created.
     */
    public HashMap<String, Jewel> loadJewels() {
        HashMap<String, Jewel> jewelsMap = new HashMap<String, Jewel>();
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 7; column++) {
                if (mineralItems.get(getKey(row, column)) == null) {
                    Jewel jewel = produceNormalJewel();
                    jewel.setMapPosition(row, column);
                    jewelsMap.put(getKey(row, column), jewel);
                }
            }
        }
        jewelCount = 0;
        return jewelsMap;
    }

    /**
     * Attaches every jewel in the current map to gameBoard. It must follow loadJewels, since it
     * reads the jewels field that loadJewels replaced.
     */
    public synchronized void createJewels() {
        for (String key : jewels.keySet()) {
            Jewel jewel = jewels.get(key);
            gameBoard.attachChild(jewel);
        }
    }

    private void createSelectedJewelBorder() {
        // Starts hidden. animate(500) starts its frames once here, at 500 ms each, and
        // onAreaTouched only moves it with setMapPosition.
        selectedJewelBorder = new SelectedJewelBorder(0, 0);
        selectedJewelBorder.setVisible(false);
        selectedJewelBorder.animate(500);
        effectLayer.attachChild(selectedJewelBorder);
    }

    /**
     * Builds the starting land: rows 7 and 8 hold depth-based mineral, as do row 6 columns 2 and
     * 3. The rest of row 6 and row 5 columns 2 and 3 hold grass, 23 items in all. It reads the
     * current mineralDepth, which is 0 at create and after restart.
     */
    public HashMap<String, MiningEliminateItem> loadNeedEliminateItems() {

        HashMap<String, MiningEliminateItem> items = new HashMap<String, MiningEliminateItem>();

        for (int index = 0; index < 2; index++) {
            for (int i = 0; i < 7; i++) {
                // index 0 gives row 8 and index 1 gives row 7, the two bottom rows.
                int row = 9 - index - 1;
                MiningEliminateItem item = new MiningEliminateItem(row, i);
                item.setMapPosition(row, i);
                item.prouduceMineralByDeep(mineralDepth);
                items.put(getKey(row, i), item);
            }
        }
        
        MiningEliminateItem item = new MiningEliminateItem(6, 2);
        item.prouduceMineralByDeep(mineralDepth);
        items.put(getKey(6, 2), item);
        
        item = new MiningEliminateItem(6, 3);
        item.prouduceMineralByDeep(mineralDepth);
        items.put(getKey(6, 3), item);
        
        // grass
        item = new MiningEliminateItem(6, 0);
        item.produceGrassMineral();
        items.put(getKey(6, 0), item);
        
        item = new MiningEliminateItem(6, 1);
        item.produceGrassMineral();
        items.put(getKey(6, 1), item);
        
        item = new MiningEliminateItem(6, 4);
        item.produceGrassMineral();
        items.put(getKey(6, 4), item);
        
        item = new MiningEliminateItem(6, 5);
        item.produceGrassMineral();
        items.put(getKey(6, 5), item);
        
        item = new MiningEliminateItem(6, 6);
        item.produceGrassMineral();
        items.put(getKey(6, 6), item);
        
        item = new MiningEliminateItem(5, 2);
        item.produceGrassMineral();
        items.put(getKey(5, 2), item);
        
        item = new MiningEliminateItem(5, 3);
        item.produceGrassMineral();
        items.put(getKey(5, 3), item);

        return items;
    }

    /**
     * Items are attached to this sprite itself, not to gameBoard. Each gets the shared listener so
     * a finished item leads to showMineralEliminateAnimation. A null map is tolerated and adds
     * nothing.
     */
    final void createNeedEliminateItems(HashMap<String, MiningEliminateItem> mineralItems) {
        if (null != mineralItems) {
            for (MiningEliminateItem item : mineralItems.values()) {
                attachChild(item);
                item.setOnEliminateStateListener(eliminateStateListener);
            }
        }
    }
    @Override
    public void pauseGame() {
        super.pauseGame();
        paused = true;
    }

    @Override
    public void resumeGame() {
        super.resumeGame();
        paused = false;
    }

    @Override
    public void restartGame() {
        // Depth and both phase flags are reset before rebuilding, so new land uses depth 0 and the
        // first mining or falling call starts fresh.
        super.restartGame();
        mineralDepth = 0;
        readyToMine = true;
        readyToFall = true;
        mineralItems.clear();
        // With jewels on the board, the rebuild waits for the end callback of the game-over
        // clearing so the new board is not built under the old one. With an empty map it rebuilds
        // at once. Both paths end in CHECK_ELIMINATE so any starting matches are cleared.
        if (jewels.size() > 0) {
            eliminateJewelsWhenGameOver(new MTEntityAnimationListener() {
                @Override
                public void onEntityAnimationStart(IEntity entity) {
                }

                @Override
                public void onEntityAnimationEnd(IEntity entity) {
                    mineralItems.clear();
                    mineralItems = loadNeedEliminateItems();
                    createNeedEliminateItems(mineralItems);
                    jewels = loadJewels();
                    createJewels();
                    changeGameStatus(GameState.CHECK_ELIMINATE);
                }

            });
        } else {
            mineralItems.clear();
            mineralItems = loadNeedEliminateItems();
            createNeedEliminateItems(mineralItems);
            jewels = loadJewels();
            createJewels();
            changeGameStatus(GameState.CHECK_ELIMINATE);
        }
    }

    @Override
    public synchronized void eliminateBackgroundGridWhenGameOver() {
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 7; column++) {
                final String key = getKey(row, column);
                if (null != mineralItems.get(key)) {
                    mineralItems.get(key).setVisible(false);
                    GameContants.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            detachChild(mineralItems.get(key));
                            mineralItems.remove(key);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * One listener is shared by all items, so every finished item reaches the same crumble
     * animation.
     */
    private final MiningEliminateItem.OnMineralEliminateStateListener eliminateStateListener = new MiningEliminateItem.OnMineralEliminateStateListener() {

        @Override
        public void onEliminateFinished(final MiningEliminateItem item) {
            showMineralEliminateAnimation(item);
        }
    };

    /**
     * Picks crumble tiles by the item's remaining eliminate count, with counts other than 1 and 2
     * using the first set. It drops an animated sprite 25 px over 0.6 s with ease-back and a
     * random −10 to 10 px sideways drift. An item whose count has reached 0 is removed when the
     * drop starts. If the item carries a mineral, a reward tile also flies off and adds score on
     * arrival.
     */
    final synchronized void showMineralEliminateAnimation(final MiningEliminateItem eliminateItem) {
        final int mineralJewelTypeIndex = eliminateItem.getMineralJewelTypeIndex();

        int eliminateCount = eliminateItem.getNeedEliminateCount();

        ITiledTextureRegion region = null;
        switch (eliminateCount) {
        case 0:
            region = ResourceManager.getInstance().globalResource.landEliminationTiles;
            break;
        case 1:
            region = ResourceManager.getInstance().globalResource.land2EliminationTiles;
            break;
        case 2:
            region = ResourceManager.getInstance().globalResource.land3EliminationTiles;
            break;
        default:
            region = ResourceManager.getInstance().globalResource.landEliminationTiles;
            break;
        }

        final AnimatedSprite sprite = new AnimatedSprite(
                eliminateItem.getX(),
                eliminateItem.getY(),
                region,
                GameContants.vertexBufferObjectManager);

        // Attached to this sprite so it sits in the same coordinates as the item it covers.
        attachChild(sprite);

        float currentX = sprite.getX();
        float currentY = sprite.getY();

        MoveModifier moveModifier = new MoveModifier(0.6f, currentX,
                MathUtils.random(-10, 10) + currentX, currentY, 25 + currentY,
                EaseBackIn.getInstance());
        sprite.registerEntityModifier(moveModifier);

        moveModifier.addModifierListener(new IModifierListener<IEntity>() {

            @Override
            public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
                // Plays the crumble frames once at 100 ms each while the drop runs.
                sprite.animate(100, false);
                // Only an item with nothing left to chip is released; items with a count above 0
                // stay on the board for later hits.
                if (eliminateItem.getNeedEliminateCount() == 0) {
                    releaseEliminatedItems(eliminateItem);
                }
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
                GameContants.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        EntityRecycleUtil.recycleEntity(sprite);
                        detachChild(sprite);
                    }
                });
            }
        });
        // -1 is the index for an item without a mineral, which gets no reward tile.
        if (-1 != mineralJewelTypeIndex) {
            final int mineralRewardScore = eliminateItem.getMineralRewardScore();
            final TiledSprite rewardSprite = new TiledSprite(
                    0,
                    0,
                    ResourceManager.getInstance().globalResource.mineralJewelTiles,
                    GameContants.vertexBufferObjectManager);
            
            // Centres the reward tile on the item: item x plus half the width difference, and
            // likewise for y.
            rewardSprite.setPosition(
                    eliminateItem.getX() + (eliminateItem.getWidth() - rewardSprite.getWidth()) / 2,
                    eliminateItem.getY() + (eliminateItem.getHeight() - rewardSprite.getHeight())/2);
            
            rewardSprite.setCurrentTileIndex(mineralJewelTypeIndex);
            // Flies the tile over 1 s to the fixed point (122, −10) in this sprite's coordinates.
            MoveModifier mo = new MoveModifier(1, rewardSprite.getX(), 122, rewardSprite.getY(), -10);
            effectLayer.attachChild(rewardSprite);
            rewardSprite.registerEntityModifier(mo);
            mo.addModifierListener(new IModifierListener<IEntity>() {

                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // Score is added only when the tile arrives, so the total changes as the tile
                    // reaches its target.
                    if (null != scoreChangeListener) {
                        scoreChangeListener.addedScore(mineralRewardScore);
                    }
                    GameContants.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            EntityRecycleUtil.release(rewardSprite);
                            effectLayer.detachChild(rewardSprite);
                        }
                    });
                }
            });
        }
    }

    /**
     * Everything runs on the update thread. The map entry goes first, so the cell becomes
     * touchable and fillable by startJewelFalling. The entity is then hidden, detached and handed
     * to EntityRecycleUtil.
     */
    final synchronized void releaseEliminatedItems(final MiningEliminateItem eliminateItem) {
        GameContants.activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mineralItems.remove(getKey(eliminateItem.getRow(), eliminateItem.getColumn()));
                eliminateItem.setVisible(false);
                detachChild(eliminateItem);
                EntityRecycleUtil.release(eliminateItem);
            }
        });
    }

    /**
     * True only for orthogonal neighbours. Selected (3,2) with touch (3,3) gives true; (4,3) is
     * diagonal and gives false; the same cell gives false.
     */
    private synchronized boolean isNext() {
        return ((Math.abs(touchRow - selectedRow) == 1) && (touchColumn == selectedColumn))
                || ((Math.abs(touchColumn - selectedColumn) == 1) && (touchRow == selectedRow));
    }

    /**
     * Names the move by where the selected jewel travels. If the selected jewel is right of the
     * touched one, it moves left, giving MOVE_LEFT. The MOVE_UP default is only reached when the
     * cells are not neighbours, which onAreaTouched rules out before calling.
     */
    private synchronized void setMoveDirection() {
        GameState state = GameState.MOVE_UP;
        if ((selectedRow == touchRow) && (selectedColumn > touchColumn)) {
            state = GameState.MOVE_LEFT;
        } else if ((selectedRow == touchRow) && (selectedColumn < touchColumn)) {
            state = GameState.MOVE_RIGHT;
        } else if ((selectedRow > touchRow) && (selectedColumn == touchColumn)) {
            state = GameState.MOVE_UP;
        } else if ((selectedRow < touchRow) && (selectedColumn == touchColumn)) {
            state = GameState.MOVE_DOWN;
        }

        changeGameStatus(state);
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX,
            float touchAreaLocalY) {
        // Input counts only while WAITING and not paused, so touches during swaps, falls or mining
        // are dropped.
        if ((getGameState() == GameState.WAITING) && !paused) {
            // Counting ACTION_MOVE lets a drag from the selected cell onto a neighbour trigger the
            // swap without lifting the finger.
            if (sceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
                    || sceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

                // Local (140, 70) gives column 140/66 = 2 and row 70/66 = 1.
                touchRow = (int) (touchAreaLocalY / 66.0F);
                touchColumn = (int) (touchAreaLocalX / 66.0F);

                // Touches on item cells are ignored and do not change the selection.
                if (isLegalTouch()) {
                    // A neighbour starts a swap and resets the combo. Any other legal cell,
                    // including the selected cell itself, becomes the new selection. Selection is
                    // cleared to −2 later by the move methods.
                    if (isNext()) {
                        selectedJewelBorder.setVisible(false);
                        setMoveDirection();
                        clearComboCount();
                    } else {
                        selectedRow = touchRow;
                        selectedColumn = touchColumn;

                        selectedJewelBorder.setMapPosition(touchRow, touchColumn);
                    }
                }
            }
        }
        // Always consumes the event, even when it was ignored.
        return true;
    }

    private boolean isLegalTouch() {
        return mineralItems.get(getKey(touchRow, touchColumn)) == null;
    }

    /**
     * Each call does one step of the current state. Moves, animation waits, falling and mining
     * come back here until they change state. WAITING and the lighting-move state do nothing here;
     * the lighting move is ended by its last effect's callback.
     */
    @Override
    public void gameLogic() {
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
                dealWithStalemate(null);
                break;
            case GAME_MINING:
                mining();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Swaps only the two map entries. The on-screen positions were already moved by the move
     * methods, and this method leaves the jewels' own row and column fields alone.
     */
    private synchronized void swapInHashMap() {
        Jewel temp;
        temp = jewels.get(getKey(selectedRow, selectedColumn));

        jewels.remove(getKey(selectedRow, selectedColumn));
        jewels.put(getKey(selectedRow, selectedColumn),
                jewels.get(getKey(touchRow, touchColumn)));

        jewels.remove(getKey(touchRow, touchColumn));
        jewels.put(getKey(touchRow, touchColumn), temp);
    }

    /**
     * True if the jewel now in either swapped cell forms a line of three horizontally or
     * vertically. Horizontal is tried first for both cells.
     */
    private synchronized boolean isLegalSwap() {
        return isHorinzontalEliminable(jewels.get(getKey(touchRow, touchColumn))) ? true
                : (isHorinzontalEliminable(jewels.get(getKey(selectedRow, selectedColumn))) ? true
                        : (isVerticalEliminable(jewels.get(getKey(touchRow, touchColumn))) ? true
                                : (isVerticalEliminable(jewels.get(getKey(selectedRow, selectedColumn))))));
    }

    /**
     * Counts same-colour jewels above and then below the jewel. Empty cells are stepped over, and
     * a different colour ends that direction. More than one match means the jewel plus two others
     * make three; for example, colours A, A, A in rows 2–4 give 2 for the middle jewel.
     */
    private boolean isVerticalEliminable(Jewel jewel) {
        int row;
        int column;
        int type;
        int count = 0;
        if (null != jewel) {
            row = jewel.getRow();
            column = jewel.getColumn();
            type = jewel.getJewelColor();
            while (row - 1 >= 0) {
                if (null != jewels.get(getKey(row - 1, column))) {
                    if (type == jewels.get(getKey(row - 1, column)).getJewelColor()) {
                        count++;
                    } else {
                        // Setting row to 0 makes the decrement below drop it to −1, ending the
                        // upward scan.
                        row = 0;
                    }
                }
                row--;
            }
            row = jewel.getRow();
            while (row + 1 < 9) {
                if (null != jewels.get(getKey(row + 1, column))) {
                    if (type == jewels.get(getKey(row + 1, column)).getJewelColor()) {
                        count++;
                    } else {
                        // Setting row to 9 ends the downward scan after the increment.
                        row = 9;
                    }
                }
                row++;
            }
        } else {
            return false;
        }
        return count > 1 ? true : false;
    }

    /**
     * Counts same-colour jewels beside the jewel, left and then right, and needs more than one
     * match. A null jewel gives false.
     */
    private boolean isHorinzontalEliminable(Jewel jewel) {

        int row;
        int column;
        int type;
        int count = 0;
        if (null != jewel) {
            row = jewel.getRow();
            column = jewel.getColumn();
            type = jewel.getJewelColor();
            while (column - 1 >= 0) {
                if (null != jewels.get(getKey(row, column - 1))) {
                    if (type == jewels.get(getKey(row, column - 1)).getJewelColor()) {
                        count++;
                    } else {
                        // Setting column to 0 ends the left scan after the decrement.
                        column = 0;
                    }
                }
                column--;
            }
            column = jewel.getColumn();
            while (column + 1 < 7) {
                if (null != jewels.get(getKey(row, column + 1))) {
                    if (type == jewels.get(getKey(row, column + 1)).getJewelColor()) {
                        count++;
                    } else {
                        row = 9;
                    }
                }
                column++;
            }
        } else {
            return false;
        }
        return count > 1 ? true : false;
    }

    /**
     * The first six calls move the touched jewel down and the selected jewel up by 11 px each,
     * sharing the touched jewel's x since both are in one column. The seventh call swaps the map
     * and keeps a matching swap or tries the lighting move. On a failed swap the map is already
     * swapped, so the same per-key motion carries each jewel back. The map is then swapped again
     * and CHECK_ELIMINATE follows.
     */
    private synchronized void moveUp() {
        String touchKey = getKey(touchRow, touchColumn);
        String selectedKey = getKey(selectedRow, selectedColumn);
        if (swapFailed) {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;

                float touchX = jewels.get(touchKey).getX();
                float touchY = jewels.get(touchKey).getY();
                float selectedY = jewels.get(selectedKey).getY();
                jewels.get(touchKey).setPosition(touchX, touchY + 11.0F);
                jewels.get(selectedKey).setPosition(touchX, selectedY - 11.0F);
            } else {

                swapInHashMap();
                moveOffset = 0;
                // swapFailed is cleared before the state change so the next checkEliminate scans
                // again. That scan finds nothing new and returns to WAITING through
                // checkGameState.
                swapFailed = false;
                selectedColumn = -2;
                selectedRow = -2;
                changeGameStatus(GameState.CHECK_ELIMINATE);
            }
        } else {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;

                float touchX = jewels.get(touchKey).getX();
                float touchY = jewels.get(touchKey).getY();
                float selectedY = jewels.get(selectedKey).getY();
                jewels.get(touchKey).setPosition(touchX, touchY + 11.0F);
                jewels.get(selectedKey).setPosition(touchX, selectedY - 11.0F);

            } else {
                swapInHashMap();
                if (isLegalSwap()) {
                    changeGameStatus(GameState.CHECK_ELIMINATE);
                    selectedColumn = -2;
                    selectedRow = -2;
                } else {
                    // With no line formed, either a lighting move starts or swapFailed is set and
                    // the next calls undo the swap.
                    checkLightingJewelMove();
                }
                // Reset in both outcomes so an undo starts its own six-call run from 0.
                moveOffset = 0;
            }
        }
    }

    /**
     * After the swap, if one cell holds a lighting jewel (type 2) and the other a normal one (type
     * 0), every normal jewel of the normal one's colour is struck. The state moves to the lighting
     * move, whose last effect later sends the board to falling. Any other pair plays the fail
     * sound and sets swapFailed so the move is undone.
     */
    private synchronized void checkLightingJewelMove() {
        if (jewels.get(getKey(touchRow, touchColumn)).getType() == 2
                && jewels.get(getKey(selectedRow, selectedColumn)).getType() == 0) {
            
            startMoveLightingJewelEliminateAnimation(
                    jewels.get(getKey(selectedRow, selectedColumn)).getJewelColor(),
                    jewels.get(getKey(touchRow, touchColumn)));
                    changeGameStatus(GameState.GAME_PLAY_MOVE_ELIMINATE_LIGHTING);
                    selectedColumn = -2;
                    selectedRow = -2;
                    swapFailed = false;
        } else if (jewels.get(getKey(selectedRow, selectedColumn)).getType() == 2
                && jewels.get(getKey(touchRow, touchColumn)).getType() == 0) {
            startMoveLightingJewelEliminateAnimation(
                    jewels.get(getKey(touchRow, touchColumn)).getJewelColor(),
                    jewels.get(getKey(selectedRow, selectedColumn)));
                    changeGameStatus(GameState.GAME_PLAY_MOVE_ELIMINATE_LIGHTING);
                    selectedColumn = -2;
                    selectedRow = -2;
                    swapFailed = false;
        } else {
            // Selection is kept here because the undo frames still need both cells.
            playSwapFailSound();
            swapFailed = true;
        }
    }

    /**
     * Same two phases as moveUp, along the row. The touched jewel moves left and the selected one
     * right, both at the touched jewel's y.
     */
    private synchronized void moveRight() {
        String touchKey = getKey(touchRow, touchColumn);
        String selectedKey = getKey(selectedRow, selectedColumn);
        if (swapFailed) {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;

                float touchY = jewels.get(touchKey).getY();
                float touchX = jewels.get(touchKey).getX();
                float selectedX = jewels.get(selectedKey).getX();
                jewels.get(touchKey).setPosition(touchX - 11.0F, touchY);
                jewels.get(selectedKey).setPosition(selectedX + 11.0F, touchY);
            } else {
                swapInHashMap();
                moveOffset = 0;
                swapFailed = false;
                selectedColumn = -2;
                selectedRow = -2;
                changeGameStatus(GameState.CHECK_ELIMINATE);
            }
        } else {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;

                float touchY = jewels.get(touchKey).getY();
                float touchX = jewels.get(touchKey).getX();
                float selectedX = jewels.get(selectedKey).getX();
                jewels.get(touchKey).setPosition(touchX - 11.0F, touchY);
                jewels.get(selectedKey).setPosition(selectedX + 11.0F, touchY);

            } else {
                swapInHashMap();
                if (isLegalSwap()) {
                    changeGameStatus(GameState.CHECK_ELIMINATE);
                    selectedColumn = -2;
                    selectedRow = -2;
                } else {
                    checkLightingJewelMove();
                }
                moveOffset = 0;
            }
        }
    }

    /**
     * Same two phases as moveUp, along the row. The touched jewel moves right and the selected one
     * left.
     */
    private synchronized void moveLeft() {

        String touchKey = getKey(touchRow, touchColumn);
        String selectedKey = getKey(selectedRow, selectedColumn);
        if (swapFailed) {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;

                float touchY = jewels.get(touchKey).getY();
                float touchX = jewels.get(touchKey).getX();
                float selectedX = jewels.get(selectedKey).getX();
                jewels.get(touchKey).setPosition(touchX + 11.0F, touchY);
                jewels.get(selectedKey).setPosition(selectedX - 11.0F, touchY);

            } else {
                swapInHashMap();
                moveOffset = 0;
                swapFailed = false;
                selectedColumn = -2;
                selectedRow = -2;
                changeGameStatus(GameState.CHECK_ELIMINATE);
            }
        } else {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;

                float touchY = jewels.get(touchKey).getY();
                float touchX = jewels.get(touchKey).getX();
                float selectedX = jewels.get(selectedKey).getX();
                jewels.get(touchKey).setPosition(touchX + 11.0F, touchY);
                jewels.get(selectedKey).setPosition(selectedX - 11.0F, touchY);

            } else {
                swapInHashMap();
                if (isLegalSwap()) {
                    changeGameStatus(GameState.CHECK_ELIMINATE);
                    selectedColumn = -2;
                    selectedRow = -2;
                } else {
                    checkLightingJewelMove();
                }
                moveOffset = 0;
            }
        }
    }

    /**
     * Same two phases as moveUp in the other direction. The touched jewel moves up and the
     * selected one down.
     */
    private synchronized void moveDown() {

        String touchKey = getKey(touchRow, touchColumn);
        String selectedKey = getKey(selectedRow, selectedColumn);
        if (swapFailed) {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;
                float touchX = jewels.get(touchKey).getX();
                float touchY = jewels.get(touchKey).getY();
                float selectedY = jewels.get(selectedKey).getY();
                jewels.get(touchKey).setPosition(touchX, touchY - 11.0F);
                jewels.get(selectedKey).setPosition(touchX, selectedY + 11.0F);
            } else {
                swapInHashMap();
                moveOffset = 0;
                swapFailed = false;
                selectedColumn = -2;
                selectedRow = -2;
                changeGameStatus(GameState.CHECK_ELIMINATE);
            }
        } else {
            if (moveOffset < 66.0F) {
                moveOffset += 11.0F;
                float touchX = jewels.get(touchKey).getX();
                float touchY = jewels.get(touchKey).getY();
                float selectedY = jewels.get(selectedKey).getY();
                jewels.get(touchKey).setPosition(touchX, touchY - 11.0F);
                jewels.get(selectedKey).setPosition(touchX, selectedY + 11.0F);
            } else {
                swapInHashMap();
                if (isLegalSwap()) {
                    changeGameStatus(GameState.CHECK_ELIMINATE);
                    selectedColumn = -2;
                    selectedRow = -2;
                } else {
                    checkLightingJewelMove();
                }
                moveOffset = 0;
            }
        }
    }
    /**
     * Each pass raises the combo, capped at 13, and shows the combo animation from the second pass
     * on. Each group gets every member handled by type, one match sound and a reward sized to the
     * group. PLAYING_ANIMATION then waits for the marked jewels to finish.
     */
    private synchronized void startEliminateAnimation() {
        resetSwapTips();
        comboCount++;
        if (comboCount > 13) {
            comboCount = 13;
        }
        if (comboCount > 1) {
            showComboAnimation(comboCount);
        }
        for (int index = 0; index < eliminateGroups.size(); index++) {
            MTArrayList<Jewel> group = eliminateGroups.get(index);
            for (int i = 0; i < group.size(); i++) {
                eleminateByJewelType(group.get(i));
            }
            AudioManager.getInstance().playGameEffectSound(
                    ResourceManager.getInstance().audioResource.jewelsSound);
            showRewardCharacter(group.size());
        }
        changeGameStatus(GameState.PLAYING_ANIMATION);
    }

    private void clearComboCount() {
        comboCount = 0;
    }

    /**
     * Waits until no jewel is left in state 2, the mark getEliminateJewels puts on matched jewels.
     * It relies on Jewel changing that state as its animation runs; then the board moves to
     * JEWEL_FALLING.
     */
    private synchronized void checkPlayedAnimation() {
        boolean over = true;

        outer: for (int row = 0; row < 9; row++) {
            for (int cloumn = 0; cloumn < 7; cloumn++) {
                if ((null != jewels.get(getKey(row, cloumn)))
                        && jewels.get(getKey(row, cloumn)).getState() == 2) {
                    over = false;
                    break outer;
                }
            }
        }

        if (over) {
            changeGameStatus(GameState.JEWEL_FALLING);
        }
    }

    /**
     * Type codes: 0 is normal, 1 bomb, 2 lighting, 3 row clear, 4 column clear, 5 time adder, and
     * any other type does nothing. Only normal jewels chip land around themselves here; the
     * special clearers do their own chipping.
     */
    private void eleminateByJewelType(Jewel jewel) {
        switch (jewel.getType()) {
        case 0:
            startNormalJewelAnimation(jewel);
            startSingleJewelEliminateAnimation(jewel);
            break;
        case 1:
            // A bomb that should go off clears its 3×3 block. Otherwise it takes on the bomb look
            // and scores without being removed, which is how a jewel just set to type 1 by
            // getEliminateJewels stays on the board.
            if (jewel.isShouldEleminate()) {
                startBombJewelAnimation(jewel);
                showRewardCharacter(9);
            } else {
                jewel.showBombType();
                showCustomeJewelScore(comboCount, jewel);
                eliminateBgGridItem(jewel);
            }
            break;
        case 2:
            // Same split for lighting: fire it, or only show its look and score.
            if (jewel.isShouldEleminate()) {
                startLightingJewelEliminateAnimation(jewel);
                showRewardCharacter(9);
            } else {
                jewel.showLightingType();
                showCustomeJewelScore(comboCount, jewel);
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
        }
    }

    /**
     * Empty hook called wherever a jewel is cleared, for subclasses to react to the cell under it.
     */
    protected void eliminateBgGridItem(Jewel jewel) {
    }

    /**
     * Null is allowed because callers pass neighbour cells that may be off the board. Jewels of
     * colour 7 are left alone.
     */
    private synchronized void startNormalJewelAnimation(Jewel jewel) {
        if (null != jewel) {
            if (jewel.getJewelColor() != 7) {
                jewel.startEliminateAnimation();
                eliminateBgGridItem(jewel);
                showCustomeJewelScore(comboCount, jewel);
            }
        }
    }

    /**
     * Offers the four orthogonal neighbours to startEliminateMineral. Keys off the board find no
     * item and do nothing.
     */
    private synchronized void startSingleJewelEliminateAnimation(Jewel jewel) {
        if (null != jewel) {
            if (jewel.getJewelColor() != 7) {
                startEliminateMineral(jewel.getRow() + 1, jewel.getColumn());
                startEliminateMineral(jewel.getRow() - 1, jewel.getColumn());
                startEliminateMineral(jewel.getRow(), jewel.getColumn() + 1);
                startEliminateMineral(jewel.getRow(), jewel.getColumn() - 1);
            }
        }
    }

    /**
     * Hits an item only when the cell above it holds no item, so land is dug from the top down.
     * Clearing a jewel at (6,3) hits the item at (7,3); the item at (8,3) below it is not hit
     * because (7,3) still holds an item.
     */
    private synchronized void startEliminateMineral(int row, int column) {
        if (null != mineralItems.get(getKey(row, column))) {
            if (null == mineralItems.get(getKey(row - 1, column))) {
                mineralItems.get(getKey(row, column)).showEliminatedAnimation();
                AudioManager.getInstance().playGameEffectSound(
                        ResourceManager.getInstance().audioResource.landFallSound);
            }
        }
    }

    /**
     * Used by the column clear. It also hits an item when the item above has an eliminate count of
     * 0, meaning that upper piece has nothing left to chip.
     */
    private synchronized void startEliminateMineralWithoutCheckTopLand(int row, int column) {
        if (null != mineralItems.get(getKey(row, column))) {
            if (null == mineralItems.get(getKey(row - 1, column))
                    || mineralItems.get(getKey(row - 1, column)).getNeedEliminateCount() == 0) {
                mineralItems.get(getKey(row, column)).showEliminatedAnimation();
            }
        }
    }

    /**
     * Centres a fire animation on the bomb and clears the 3×3 block around it. Each of the eight
     * neighbours is animated and chips land next to itself, then the bomb itself is animated.
     * Off-board neighbours come back null and are skipped. The fire plays once at 50 ms per frame
     * and is detached on the update thread; the board also shakes.
     */
    private synchronized void startBombJewelAnimation(Jewel jewel) {
        final AnimatedSprite sprite = new AnimatedSprite(
                0,
                0,
                ResourceManager.getInstance().globalResource.fireJewelAnimationTiles,
                GameContants.vertexBufferObjectManager);
        sprite.setPosition(
                jewel.getX() + (jewel.getWidth() - sprite.getWidth()) / 2,
                jewel.getY() + (jewel.getHeight() - sprite.getHeight()) / 2);
        effectLayer.attachChild(sprite);
        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn() - 1)));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn() - 1)));

        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow(), jewel.getColumn() - 1)));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow(), jewel.getColumn() - 1)));

        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn() - 1)));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn() - 1)));

        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn())));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn())));

        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn())));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn())));

        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn() + 1)));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow() - 1, jewel.getColumn() + 1)));

        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow(), jewel.getColumn() + 1)));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow(), jewel.getColumn() + 1)));

        startNormalJewelAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn() + 1)));
        startSingleJewelEliminateAnimation(jewels.get(getKey(jewel.getRow() + 1, jewel.getColumn() + 1)));
        startNormalJewelAnimation(jewel);
        AudioManager.getInstance().playGameEffectSound(
                ResourceManager.getInstance().audioResource.bombSound);
        sprite.animate(50, false, new IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
            }

            @Override
            public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
                GameContants.activity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        effectLayer.detachChild(sprite);
                    };
                });
            }
        });
        playShakeAnimation(null);
    }

    private synchronized void startEliminateRowJewelAnimation(Jewel jewel) {
        final AnimatedSprite sprite = new AnimatedSprite(
                0,
                0,
                ResourceManager.getInstance().globalResource.eliminateRowAnimationTiles,
                GameContants.vertexBufferObjectManager);
        sprite.setPosition(
                (462.0F - sprite.getWidth()) / 2,
                jewel.getY() + (jewel.getHeight() - sprite.getHeight()) / 2
                );
        effectLayer.attachChild(sprite);
        // Every cell in the row is cleared and offers its own cell to the top-down land rule.
        for (int i = 0; i < 7; i++) {
            startNormalJewelAnimation(jewels.get(getKey(jewel.getRow(), i)));
            startEliminateMineral(jewel.getRow(), i);
        }
        sprite.animate(50, false, new IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                AudioManager.getInstance().playGameEffectSound(
                        ResourceManager.getInstance().audioResource.elecRowSound);
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
            }

            @Override
            public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
                GameContants.activity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        effectLayer.detachChild(sprite);
                    };
                });
            }
        });
    }

    private synchronized void startEliminateColumnJewelAnimation(Jewel jewel) {
        final AnimatedSprite sprite = new AnimatedSprite(
                0,
                0,
                ResourceManager.getInstance().globalResource.eliminateColumnAnimationTiles,
                GameContants.vertexBufferObjectManager);
        sprite.setPosition(
                jewel.getX() + (jewel.getWidth() - sprite.getWidth()) / 2,
                (594.0F - sprite.getHeight()) / 2);
        effectLayer.attachChild(sprite);
        // Rows are visited from top to bottom, using the looser land rule of
        // startEliminateMineralWithoutCheckTopLand.
        for (int i = 0; i < 9; i++) {
            startNormalJewelAnimation(jewels.get(getKey(i, jewel.getColumn())));
            startEliminateMineralWithoutCheckTopLand(i, jewel.getColumn());
        }
        sprite.animate(50, false, new IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                AudioManager.getInstance().playGameEffectSound(
                        ResourceManager.getInstance().audioResource.elecRowSound);
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
            }

            @Override
            public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
                GameContants.activity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        effectLayer.detachChild(sprite);
                    };
                });
            }
        });
    }

    /**
     * A timer sprite flies to the progress bar, centred on its x and 65 px above its y. When it
     * arrives it is released and detached on the update thread, and the timer listener gets 30.
     * The jewel's own elimination animation starts at once.
     */
    private synchronized void startEliminateTimeAdderJewelAnimation(Jewel jewel) {
        final RewardTimer mTimer = new RewardTimer(jewel);
        mTimer.startTimerAdderAnimation(
                GameContants.activity.gameScene.gameProgress.getProgressX()  - mTimer.getWidth()/2,
              GameContants.activity.gameScene.gameProgress.getProgressY() -5 -60, new IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                GameContants.runOnUpdateThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        EntityRecycleUtil.release(mTimer);
                        detachChild(mTimer);
                    }
                });
                if (null != timerChangeListener) {
                    timerChangeListener.onAddTimer(30);
                }
            }
        });
        attachChild(mTimer);
        jewel.startEliminateAnimation();
    }

    /**
     * Strikes every normal jewel of the given colour, except the cell of the lighting jewel and
     * jewels already in state 3. Bolts are staggered by 0.2 s per index, so five targets start at
     * 0, 0.2, 0.4, 0.6 and 0.8 s. The lighting jewel only animates here; its state is set to 3 by
     * the last bolt.
     */
    private synchronized void startMoveLightingJewelEliminateAnimation(int color,
            final Jewel touchJewel) {
        List<Jewel> allSameJewels = new ArrayList<Jewel>();
       
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 7; column++) {
                Jewel temp = jewels.get(getKey(row, column));
                if (temp != null
                        && temp.getJewelColor() == color
                        && temp.getType() == 0
                        && !(temp.getRow() == touchJewel.getRow() && temp.getColumn() == touchJewel
                                .getColumn()) && temp.getState() != 3) {
                    allSameJewels.add(temp);
                }
            }
        }
        for (int index = 0; index < allSameJewels.size(); index++) {
            // The index is copied into a final so each callback knows whether it is the
            // last-scheduled bolt.
            final int position = index;
            final int row = allSameJewels.get(index).getRow();
            final int column = allSameJewels.get(index).getColumn();
            final LightingJewelEffect effect = new LightingJewelEffect(
                    0,
                    0,
                    ResourceManager.getInstance().globalResource.eliminateLightingTiles,
                    GameContants.vertexBufferObjectManager);
            // Sits the bolt on the bottom edge of its cell, centred across it. For column 2, x =
            // 132 + (66 − width) / 2.
            effect.setPosition(
                    column * 66 + (66.0F - effect.getWidth()) / 2
                    ,
                    row * 66 + 66 - effect.getHeight());

            effectLayer.attachChild(effect);
            effect.setVisible(false);
            if ((null != jewels.get(getKey(row, column)))
                    || jewels.get(getKey(row, column)).getJewelColor() != 7) {
                effect.startAnimation(index * 0.2f, new OnLightingJewelEliminateStateListener() {
                    @Override
                    public void onEliminateStart() {
                        effect.setVisible(true);
                        AudioManager.getInstance().playGameEffectSound(
                                ResourceManager.getInstance().audioResource.blitzSound);
                        if (null != jewels.get(getKey(row, column))) {
                            jewels.get(getKey(row, column)).startEliminateAnimation();
                        }
                        eliminateBgGridItem(jewels.get(getKey(row, column)));
                        showCustomeJewelScore(1, jewels.get(getKey(row, column)));
                    }

                    @Override
                    public void onEliminateEnd() {
                        // The last-scheduled bolt has the longest delay, so its end marks the
                        // lighting jewel removed and hands the board to the falling step.
                        if (position == allSameJewels.size() - 1) {
                            touchJewel.setState(3);
                            changeGameStatus(GameState.JEWEL_FALLING);
                        }
                        GameContants.activity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                effectLayer.detachChild(effect);
                            };
                        });
                    }

                    @Override
                    public void onDelayStart() {
                        // State 3 marks the target as removed as soon as its delay begins. This
                        // keeps it out of other lighting scans, and startJewelFalling treats it as
                        // a hole.
                        jewels.get(getKey(row, column)).setState(3);

                    }
                });
            }
        }
        touchJewel.startEliminateAnimationWithoutChangeState();
        eliminateBgGridItem(touchJewel);
        playShakeAnimation(null);
    }

    /**
     * Fired when a lighting jewel is part of a match. It strikes the same set as the move version,
     * keyed to this jewel's colour, with a 0.15 s stagger. It leaves the game state to the
     * elimination pass that called it.
     */
    private synchronized void startLightingJewelEliminateAnimation(final Jewel jewel) {
        List<Jewel> allSameJewels = new ArrayList<Jewel>();
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 7; column++) {
                Jewel temp = jewels.get(getKey(row, column));
                if (temp != null
                        && temp.getJewelColor() == jewel.getJewelColor()
                        && temp.getType() == 0
                        && !(temp.getRow() == jewel.getRow() && temp.getColumn() == jewel
                                .getColumn()) && temp.getState() != 3) {
                    allSameJewels.add(temp);
                }
            }
        }
        for (int index = 0; index < allSameJewels.size(); index++) {
            final int position = index;
            final int row = allSameJewels.get(index).getRow();
            final int column = allSameJewels.get(index).getColumn();
            final LightingJewelEffect effect = new LightingJewelEffect(
                    0,
                    0,
                    ResourceManager.getInstance().globalResource.eliminateLightingTiles,
                    GameContants.vertexBufferObjectManager);
            effect.setPosition(
                    column * 66 + (66.0F - effect.getWidth()) / 2
                    ,
                    row * 66 + 66 - effect.getHeight());

            effectLayer.attachChild(effect);
            effect.setVisible(false);
            if ((null != jewels.get(getKey(row, column)))
                    || jewels.get(getKey(row, column)).getJewelColor() != 7) {
                effect.startAnimation(index * 0.15f, new OnLightingJewelEliminateStateListener() {
                    @Override
                    public void onEliminateStart() {
                        effect.setVisible(true);
                        AudioManager.getInstance().playGameEffectSound(
                                ResourceManager.getInstance().audioResource.blitzSound);
                        if (null != jewels.get(getKey(row, column))) {
                            jewels.get(getKey(row, column)).startEliminateAnimation();
                        }
                        showCustomeJewelScore(1, jewels.get(getKey(row, column)));
                        eliminateBgGridItem(jewels.get(getKey(row, column)));
                    }

                    @Override
                    public void onEliminateEnd() {
                        if (position == allSameJewels.size() - 1) {
                            // The source jewel is marked removed only after the last bolt, so it
                            // stays in place while the bolts play.
                            jewel.setState(3);
                        }
                        GameContants.activity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                effectLayer.detachChild(effect);
                            };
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
        showCustomeJewelScore(comboCount, jewel);
        playShakeAnimation(null);
    }

    /**
     * Does nothing while an undo is pending. The scan visits rows top to bottom and columns left
     * to right, and only jewels in state 0 start a group. Members of a found group are set to
     * state 2, so later cells do not start the same group again.
     */
    private synchronized void checkEliminate() {
        if (!swapFailed) {
            eliminateGroups.clear();
            for (int row = 0; row < 9; row++) {
                for (int column = 0; column < 7; column++) {
                    Jewel temp = jewels.get(getKey(row, column));
                    if ((null != temp) && (temp.getState() == 0)) {
                        MTArrayList<Jewel> group = getEliminateJewels(temp);
                        // only runs of three or more are eliminated
                        if (group.size() > 2) {
                            eliminateGroups.add(group);
                        }
                    }
                }
            }

            if (eliminateGroups.size() > 0) {
                changeGameStatus(GameState.JEWEL_ELIMINATING);
            } else {
                // No match means the board is settled, so checkGameState decides between
                // stalemate, mining and waiting.
                checkGameState();
            }
        }
    }

    @Override
    public void checkGameState() {
        if (isStalemate()) {
            changeGameStatus(GameState.GAME_STALEMATE);
            return;
        }
        if (isShouldMining()) {
            changeGameStatus(GameState.GAME_MINING);
        } else {
            changeGameStatus(GameState.WAITING);
        }
    }

    /**
     * Mining starts when fewer than 2 items remain. With 2 to 4 items it is decided by their rows;
     * with 5 or more it is false. For example, items at rows 7, 8 and 8 give true, while any at
     * row 6 gives false.
     */
    private boolean isShouldMining() {
        if (mineralItems.size() < 2) {
            return true;
        } else if (mineralItems.size() < 5) {
            // mine only when every remaining item lies in the bottom rows
            for (MiningEliminateItem item : mineralItems.values()) {
                if (item.getRow() < 7) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The first call adds two rows of land below the board, starts every item and jewel rising two
     * rows, and shows the time bonus. Later calls only check whether any jewel is still moving.
     * When none is, the maps are re-keyed to the new rows and the board returns straight to
     * WAITING.
     */
    private synchronized void mining() {
        if (readyToMine) {
            addMiningMineral();
            for (MiningEliminateItem item : mineralItems.values()) {
                if (null != item) {
                    item.startMineralRise(item.getRow() - 2);
                }
            }

            for (int p = 0; p < 9; p++) {
                for (int i = 0; i < 7; i++) {
                    String key = getKey(p, i);
                    if (null != jewels.get(key)) {
                        jewels.get(key).startJewelsRise(jewels.get(key).getRow() - 2);
                    }
                }
            }
            
            showAddTimeBonusTips();
        }
        // Cleared even when the rise has just started, so later calls only poll.
        readyToMine = false;

        boolean isFalling = false;
        // Only jewels are polled; items are assumed to finish with them.
        outer: for (int p = 8; p > -1; p--) {
            for (int i = 0; i < 7; i++) {
                String key = getKey(p, i);
                if (null != jewels.get(key) && jewels.get(key).isJewelsFalling()) {
                    isFalling = true;
                    break outer;
                }
            }
        }
        if (!isFalling) {
            // removeSpareJewels must run before the board accepts touches, or the map keys would
            // still point two rows below where the jewels are drawn.
            removeSpareJewels();
            restoreMineralPostion();
            readyToMine = true;
            changeGameStatus(GameState.WAITING);
        }
    }

    /**
     * The tip at (57, 300) grows from 1 to 1.5 in 0.4 s, holds 0.2 s, shrinks back in 0.4 s and
     * holds 1 s, 2 s in all. Time is granted when the sequence starts, and the sprite is detached
     * when it ends.
     */
    private void showAddTimeBonusTips() {
        final Sprite sprite = new Sprite(
                57.0F,
                300.0F,
                ResourceManager.getInstance().globalResource.addTimeBonus,
                GameContants.vertexBufferObjectManager);
        ScaleModifier scaleModifier1 = new ScaleModifier(0.4f, 1f, 1.5f);
        DelayModifier delayModifier = new DelayModifier(0.2f);
        ScaleModifier scaleModifier2 = new ScaleModifier(0.4f, 1.5f, 1f);
        DelayModifier delayModifier2 = new DelayModifier(1f);
        SequenceEntityModifier modifier = new SequenceEntityModifier(scaleModifier1, delayModifier,
                scaleModifier2, delayModifier2);
        sprite.registerEntityModifier(modifier);
       modifier.addModifierListener(new IModifierListener<IEntity>() {
            
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
               addTime();
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                GameContants.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        effectLayer.detachChild(sprite);
                    }
                });
                
            }
        });
       effectLayer.attachChild(sprite);
    }
    
   /**
    * Grants 20 through the depth listener; nothing happens without a listener.
    */
   final void addTime() {
        if (null != deepChangeListener) {
            deepChangeListener.onMineralTimeAdded(20);
        }
    }

   
    /**
     * After a two-row rise, jewels with y below 0 have left the top and are dropped from the map,
     * then detached and released on the update thread. Every remaining jewel from row 2 down is
     * re-keyed two rows up. Rows go in ascending order, so each target key (p−2) was already moved
     * or cleared earlier in the same pass; for example, row 2 becomes row 0 after row 0 has been
     * handled.
     */
    private synchronized void removeSpareJewels() {
        for (int p = 0; p < 9; p++) {
            for (int i = 0; i < 7; i++) {
                final Jewel jewel = jewels.get(getKey(p, i));
                if (jewel != null && jewel.getY() < 0f) {
                    jewels.remove(getKey(p, i));
                    GameContants.activity.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            gameBoard.detachChild(jewel);
                            EntityRecycleUtil.release(jewel);
                        }
                    });
                }
            }
        }
        for (int p = 2; p < 9; p++) {
            for (int i = 0; i < 7; i++) {
                if (null != jewels.get(getKey(p, i))) {
                    jewels.put(getKey(p - 2, i), jewels.get(getKey(p, i)));
                    jewels.remove(getKey(p, i));
                }
            }
        }
    }

    /**
     * Moves item keys from rows 3–10 two rows up, so the new rows 9 and 10 become 7 and 8.
     * Ascending order frees each target key before it is written.
     */
    private synchronized void restoreMineralPostion() {
        for (int p = 3; p < 11; p++) {
            for (int i = 0; i < 7; i++) {
                if (null != mineralItems.get(getKey(p, i))) {
                    mineralItems.put(getKey(p - 2, i), mineralItems.get(getKey(p, i)));
                    mineralItems.remove(getKey(p, i));
                }
            }
        }
    }

    /**
     * Depth rises by 20 before producing, so the new rows are made for the deeper level. Fourteen
     * items go in rows 9 and 10, below the 9-row board, ready to rise into view. Each is attached
     * and wired like the starting land.
     */
    private synchronized void addMiningMineral() {
        mineralDepth += 20;
        for (int index = 0; index < 2; index++) {
            for (int i = 0; i < 7; i++) {
                int row = 9 + index;
                MiningEliminateItem item = new MiningEliminateItem(row, i);
                item.prouduceMineralByDeep(mineralDepth);
                mineralItems.put(getKey(row, i), item);
                attachChild(item);
                item.setOnEliminateStateListener(eliminateStateListener);
            }
        }
        addMineralDepth(20);
    }

    private void addMineralDepth(int depth) {
        if (null != deepChangeListener) {
            deepChangeListener.onMineralDepthAdded(depth);
        }
    }

    /**
     * Builds one match group from the jewel's run to the right, plus runs of two or more below
     * each member, plus horizontal runs of three or more crossing those. Runs only extend right
     * and down, which fits the top-left scan order in checkEliminate. A group of 3 stays plain, 4
     * makes one normal member a bomb (type 1), and 5 or more makes one a lighting jewel (type 2).
     * Every member of a group of three or more is set to state 2.
     */
    private synchronized MTArrayList<Jewel> getEliminateJewels(Jewel jewel) {
        MTArrayList<Jewel> temp = new MTArrayList<Jewel>();
        MTArrayList<Jewel> leftList = getHorizontalEliminateJewels(jewel);
        // The horizontal list always ends with the jewel itself, so a jewel with no run still
        // seeds the group with one entry.
        temp = combineTwoJewels(temp, leftList);

        for (int i = 0; i < leftList.size(); i++) {
            MTArrayList<Jewel> topList = getVerticalEliminateJewels(leftList.get(i));
            temp = combineTwoJewels(temp, topList);
            for (int index = 0; index < topList.size(); index++) {
                MTArrayList<Jewel> lefList = getHorizontalEliminateJewels(topList.get(index));
                if (lefList.size() > 2) {
                    // merge crossing horizontal runs of three or more
                    temp = combineTwoJewels(temp, lefList);
                }
            }
        }
        // For example, colours A A A at (2,1)–(2,3), scanned from (2,1), give a list of 3 with
        // nothing below, so 3 jewels are marked and none turns special.
        if (temp.size() > 2) {
            // the swapped jewel turns special, else the second to last one
            if (temp.size() > 4) {
                boolean isFindSwapJewel = false;
                for (int p = 0; p < temp.size(); p++) {
                    if (temp.get(p).equals(jewels.get(getKey(touchRow, touchColumn)))
                            || temp.get(p).equals(
                                    jewels.get(getKey(selectedRow, selectedColumn)))) {
                        isFindSwapJewel = true;
                        if (temp.get(p).getType() == 0) {
                            temp.get(p).setType(2);
                        }
                        break;
                    }
                }
                if (!isFindSwapJewel) {
                    // Index size − 2 is the second to last entry. With the horizontal list ending
                    // in the scanned jewel, that is often the last jewel of the right-hand run.
                    int p = temp.size() - 2;
                    if (temp.get(p).getType() == 0) {
                        temp.get(p).setType(2);
                    }
                }
            } else if (temp.size() == 4) {
                int p = 0;
                boolean isFindSwap = false;
                for (p = 0; p < temp.size(); p++) {
                    if (temp.get(p).equals(jewels.get(getKey(touchRow, touchColumn)))
                            || temp.get(p).equals(
                                    jewels.get(getKey(selectedRow, selectedColumn)))) {
                        isFindSwap = true;
                        if (temp.get(p).getType() == 0) {
                            temp.get(p).setType(1);
                        }
                        break;
                    }
                }
                if (!isFindSwap) {
                    p = temp.size() - 2;
                    if (temp.get(p).getType() == 0) {
                        temp.get(p).setType(1);
                    }
                }
            }
            // State 2 is what checkPlayedAnimation waits on and what stops checkEliminate from
            // starting this group again.
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).setState(2);
            }
            return temp;
        }
        return temp;
    }

    /**
     * Walks right from the jewel until a different colour or an empty cell. The neighbours are
     * kept only if there are at least two, then the jewel itself is appended. The result is
     * therefore 1 or 3 or more long: A A B, seen from the first A, finds one neighbour, clears it
     * and returns just the first A.
     */
    private synchronized MTArrayList<Jewel> getHorizontalEliminateJewels(Jewel jewel) {
        MTArrayList<Jewel> list = new MTArrayList<Jewel>();
        int column = jewel.getColumn();
        int row = jewel.getRow();
        int type = jewel.getJewelColor();
        while (column + 1 < 7) {
            if (null != jewels.get(getKey(row, column + 1))) {
                if (type == jewels.get(getKey(row, column + 1)).getJewelColor()
                        ) {
                    list.add(jewels.get(getKey(row, column + 1)));
                } else {
                    // Setting column to 7 makes the increment below end the loop.
                    column = 7;
                }
            } else {
                // a land cell ends the run too
                column = 7;
            }
            column++;
        }
        if (list.size() < 2) {
            list.clear();
        }
        list.add(jewel);
        return list;
    }

    /**
     * Walks down from the jewel and returns only the neighbours, never the jewel itself. The list
     * is empty unless there are at least two, so a vertical run of three yields two entries.
     */
    private synchronized MTArrayList<Jewel> getVerticalEliminateJewels(Jewel jewel) {
        MTArrayList<Jewel> list = new MTArrayList<Jewel>();
        int column = jewel.getColumn();
        int row = jewel.getRow();
        int type = jewel.getJewelColor();
        while (row + 1 < 9) {
            if (null != jewels.get(getKey(row + 1, column))) {
                if (type == jewels.get(getKey(row + 1, column)).getJewelColor()
                       ) {
                    list.add(jewels.get(getKey(row + 1, column)));
                } else {
                    row = 9;
                }
            } else {
                row = 9;
            }
            row++;
        }
        if (list.size() < 2) {
            list.clear();
        }
        return list;
    }

    /**
     * Appends into temp in place and returns that same list, keeping duplicates.
     */
    private synchronized MTArrayList<Jewel> combineTwoJewels(MTArrayList<Jewel> temp,
            MTArrayList<Jewel> from) {
        for (int i = 0; i < from.size(); i++) {
            temp.add(from.get(i));
        }
        return temp;
    }

    /**
     * The first call rebuilds every column; later calls only wait for the fall to finish and then
     * go to CHECK_ELIMINATE. The rebuild fills empty jewel cells with unattached placeholders in
     * state 3. It then bubbles every state-3 jewel upward past live jewels, and replaces each one
     * with a new jewel that starts above the board. Finally every jewel is set falling to its map
     * row.
     */
    private synchronized void startJewelFalling() {
        if (readyToFall) {
            for (int row = 0; row < 9; row++) {
                for (int column = 0; column < 7; column++) {
                    if ((null == jewels.get(getKey(row, column)))
                            && mineralItems.get(getKey(row, column)) == null) {
                        Jewel temp = produceNormalJewel();
                        // These placeholders count as holes, the same as cleared jewels, so the
                        // column shift below treats both alike.
                        temp.setState(3);
                        jewels.put(getKey(row, column), temp);
                    }
                }
            }
            for (int row = 0; row < 9; row++) {
                for (int column = 0; column < 7; column++) {
                    if (null == jewels.get(getKey(row, column))) {
                        continue;
                    }
                    if (jewels.get(getKey(row, column)).getState() == 3) {
                        int temp = row;
                        // The climb stops at the top, at an item cell (no jewel) or at another
                        // hole, so live jewels end below the holes of their column stretch.
                        while ((temp - 1 >= 0) && jewels.get(getKey(temp - 1, column)) != null
                                && (jewels.get(getKey(temp - 1, column)).getState() != 3)) {
                            Jewel tmpJewel = jewels.get(getKey(temp - 1, column));
                            jewels.put(getKey(temp - 1, column),
                                    jewels.get(getKey(temp, column)));
                            jewels.put(getKey(temp, column), tmpJewel);
                            temp--;
                        }
                    }
                }
            }
            for (int column = 0; column < 7; column++) {
                // Counts the holes in this column so replacements can start that many rows higher.
                int deletedTotal = 0;
                for (int row = 0; row < 9; row++) {
                    if (jewels.get(getKey(row, column)) != null
                            && jewels.get(getKey(row, column)).getState() == 3)
                        deletedTotal++;
                }
                for (int row = 0; row < 9; row++) {
                    final Jewel jewel = jewels.get(getKey(row, column));
                    if ((null != jewel)) {
                        if (jewel.getState() == 3) {
                            GameContants.activity.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {

                                    gameBoard.detachChild(jewel);
                                }
                            });
                            String key = getKey(row, column);
                            Jewel temp = randomJewel();
                            // With 2 holes bubbled to rows 0 and 1, the new jewels start at rows
                            // −2 and −1, above the board, and fall into rows 0 and 1.
                            temp.setMapPosition(row - deletedTotal, column);
                            gameBoard.attachChild(temp);
                            jewels.put(key, temp);
                        }
                    }
                }
            }
            for (int row = 0; row < 9; row++) {
                for (int column = 0; column < 7; column++) {
                    if ((null == jewels.get(getKey(row, column)))) {
                        continue;
                    } else {
                        // Each jewel falls to the row of its current key, which for live jewels
                        // may be lower than where they are drawn.
                        jewels.get(getKey(row, column)).startJewelsFall(row);
                    }
                }
            }
            AudioManager.getInstance().playGameEffectSound(
                    ResourceManager.getInstance().audioResource.fallSound);
        }
        // Cleared after the first call so later calls skip the rebuild and only poll for the fall
        // to finish.
        readyToFall = false;

        boolean isFalling = false;
        outer: for (int row = 8; row > -1; row--) {
            for (int column = 0; column < 7; column++) {
                String key = getKey(row, column);
                if (null != jewels.get(key) && jewels.get(key).isJewelsFalling()) {
                    isFalling = true;
                    break outer;
                }
            }
        }

        if (!isFalling) {
            changeGameStatus(GameState.CHECK_ELIMINATE);
            // Re-armed only once the fall is done, ready for the next cascade.
            readyToFall = true;
        }
    }

    private void playSwapFailSound() {
        AudioManager.getInstance().playGameEffectSound(
                ResourceManager.getInstance().audioResource.illegalMoveSound);
    }

    /**
     * Shakes this sprite over 0.3 s along 17 path points. x moves between 1, 9 and 17, that is ±8
     * px around 9, while y stays at 65. At the end it snaps back to (9, 65), its resting position,
     * and calls the optional listener's end.
     */
    public void playShakeAnimation(final MTEntityAnimationListener listener) {
        if (null != listener) {
            listener.onEntityAnimationStart(this);
        }
        PathModifier mo = new PathModifier(0.3f, new Path(new float[] {
                1, 9, 17, 9,
                1, 9, 17, 9,
                1, 9, 17, 9,
                1, 9, 17, 9,
                1
        }, new float[] {
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65
        }));
        mo.addModifierListener(new IModifierListener<IEntity>() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                if (null != listener) {
                    listener.onEntityAnimationEnd(MineralGameSprite.this);
                }
                MineralGameSprite.this.setPosition(9.0F, 65.0F);
            }
        });
        registerEntityModifier(mo);
    }

}
