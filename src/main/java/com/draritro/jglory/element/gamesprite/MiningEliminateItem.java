/*
 * Implements one tile of the mining grid. Its animation frame shows how many hits it still needs,
 * and it may carry a centred jewel worth points. After construction, a caller gives it content
 * with prouduceMineralByDeep or produceGrassMineral. Each showEliminatedAnimation call then
 * removes one hit and notifies the listener, and startMineralRise slides the tile to a new row
 * over one second. Cells are 66 units apart with a 5 unit top offset.
 */
package com.draritro.jglory.element.gamesprite;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

public class MiningEliminateItem extends AnimatedSprite {
    private static final String TAG = MiningEliminateItem.class
            .getSimpleName();
    /**
     * The row is used only to place the tile at construction; getRow works the row out from y
     * instead.
     */
    private int row = 0;
    private int column = 0;
    /**
     * Hits still needed. The value is also used directly as the land tile frame index, so it picks
     * the picture.
     */
    private int needEliminateCount = 0;
    /**
     * These stay 0 and -1 unless createMineralJewels adds a jewel.
     */
    private int mineralRewardScore = 0;
    private int mineralJewelTypeIndex = -1;
    boolean isRising = false;

    public interface OnMineralEliminateStateListener {
        void onEliminateFinished(
                MiningEliminateItem item);
    }

    /**
     * Called after every hit, not only the hit that brings the count to zero.
     */
    private OnMineralEliminateStateListener eliminateStateListener;

    public void setOnEliminateStateListener(
            OnMineralEliminateStateListener eliminateStateListener) {
        this.eliminateStateListener = eliminateStateListener;
    }

    private MiningEliminateItem(float pX, float pY,
                                ITiledTextureRegion pTextureRegion,
                                VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public MiningEliminateItem(int row, int column) {
        // This parent position lacks the 5 unit top offset; setMapPosition below moves the tile to
        // its final place.
        this(column * 66.0F,
                row * 66.0F, ResourceManager
                        .getInstance().globalResource.mineralLandTiles,
                GameContants.vertexBufferObjectManager);
        this.row = row;
        this.column = column;
        this.setMapPosition(this.row, this.column);
    }

    /**
     * x = column * 66 and y = 5 + row * 66, so row 2, column 3 lands at (198, 137).
     */
    public void setMapPosition(int row, int column) {
        this.setPosition(
                0.0F + column * 66.0F,
                5.0F + row
                        * 66.0F);
    }

    /**
     * 根据深度产生矿物
     *
     * @param deep
     */
    public void prouduceMineralByDeep(int deep) {
        // The count is chosen first because createMineralJewels adds a jewel only when the count
        // is 1. The setter afterwards shows the frame that matches the count.
        this.needEliminateCount = initNeedEliminateCount(deep);
        createMineralJewels(this.needEliminateCount, deep);
        this.setNeedEliminateCount(this.needEliminateCount);
    }

    /**
     * 产生“草”
     */
    public void produceGrassMineral() {
        this.needEliminateCount = 1;
        this.setNeedEliminateCount(this.needEliminateCount);
        // Runs after the setter, so grass shows frame 0 even though it still needs one hit.
        this.setCurrentTileIndex(0);
    }

    /**
     * Returns 1 to 3 hits, with bounds inclusive. Below depth 100, it returns 1 two times in three
     * and 2 otherwise. Below 200, a draw of 0 to 4 maps 0 and 1 to 1, 2 and 3 to 2, and 4 to 3.
     * Deeper than that, 1, 2 and 3 are equally likely.
     */
    private int initNeedEliminateCount(int deep) {
        int index = 2;
        if (deep < 100) {
            if (MathUtils.random(0, 2) != 2) {
                index = 1;
            }
        } else if (deep < 200) {
            int random = MathUtils.random(0, 4);
            if (random < 2) {
                index = 1;
            } else if (random >= 4) {
                index = 3;
            }

        } else {
            int random = MathUtils.random(0, 2);
            if (random == 0) {
                index = 1;
            } else if (1 != random) {
                index = 3;
            }
        }

        return index;
    }

    private void createMineralJewels(int count, int deep) {
        if (1 == count) {
            // Only single-hit tiles can hold a jewel, and then only one time in three.
            if (0 == MathUtils.random(0, 2)) {
                AnimatedSprite animatedSprite = new AnimatedSprite(0, 0,
                        ResourceManager.getInstance().globalResource.mineralJewelTiles,
                        GameContants.vertexBufferObjectManager);
                int mineraIndex = 0;
                // Deeper tiles allow more jewel types: indexes 0 to 1 below depth 100, 0 to 3
                // below 200, and 0 to 5 beyond.
                if (deep < 100) {
                    mineraIndex = MathUtils.random(0, 1);
                } else if (deep < 200) {
                    mineraIndex = MathUtils.random(0, 3);
                } else {
                    mineraIndex = MathUtils.random(0, 5);
                }
                this.mineralJewelTypeIndex = mineraIndex;
                // Higher indexes pay more; for example, index 3 gives (1 + 3) * 50 = 200 points.
                this.mineralRewardScore = ((1 + mineraIndex) * 50);
                animatedSprite.setCurrentTileIndex(mineraIndex);
                this.attachChild(animatedSprite);
                animatedSprite.setPosition(
                        (this.getWidth() - animatedSprite.getWidth()) / 2,
                        (this.getHeight() - animatedSprite.getHeight()) / 2);

            }
        }

    }

    public int getMineralJewelTypeIndex() {
        return this.mineralJewelTypeIndex;
    }

    public int getMineralRewardScore() {
        return this.mineralRewardScore;
    }

    public synchronized void showEliminatedAnimation() {
        // A tile already at zero is ignored and triggers no callback.
        if (this.needEliminateCount != 0) {
            this.setNeedEliminateCount(this.needEliminateCount - 1);

            if (this.eliminateStateListener != null) {
                this.eliminateStateListener
                        .onEliminateFinished(this);
            }
        }
    }

    public synchronized int getNeedEliminateCount() {
        return this.needEliminateCount;
    }

    public int getRow() {
        // Adding 0.5 before truncating rounds to the nearest row while the tile is moving. For
        // example, y 180 gives 175 / 66 + 0.5 = 3.15, so row 3.
        return (int) ((this.getY() - 5.0F)
                / 66.0F + 0.5f);
    }

    public int getColumn() {
        return this.column;
    }

    public void setNeedEliminateCount(int count) {
        this.needEliminateCount = count;
        // Updates the frame together with the count so the picture matches the remaining hits.
        this.setCurrentTileIndex(this.needEliminateCount);
    }

    public void startMineralRise(int row) {
        float fromY = this.getY();
        // The target is y = row * 66 + 5, so row 3 ends at 203; x stays the same.
        float toY = row * 66
                + 5.0F;
        if (fromY != toY) {
            // A call made while a rise is running is dropped, not queued; isRising is cleared only
            // when the modifier finishes.
            if (!isRising) {
                isRising = true;
                MoveModifier moveModifier = new MoveModifier(1f, this.getX(),
                        getX(), fromY, toY);

                moveModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier,
                                                   IEntity pItem) {
                        isRising = false;

                    }

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                                                  IEntity pItem) {
                    }

                });
                this.registerEntityModifier(moveModifier);
            }

        }
    }

}
