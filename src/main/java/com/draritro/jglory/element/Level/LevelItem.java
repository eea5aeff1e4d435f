/*
 * Draws one tile of a level-selection grid from a LevelInfo: a transparent rectangle holding a
 * two-state background and, for unlocked levels only, the level number and a star sprite. The
 * constructor only stores the info; createLevelElement must be called afterwards to build and
 * attach the children. The lock state is read at that point, so changing it later does not redraw
 * the tile.
 */
package com.draritro.jglory.element.Level;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

/**
 * The item is provided for the level selection.
 */
public class LevelItem extends Rectangle {

    private AnimatedSprite backgroundSprite;

    protected float touchDownX;

    private Text numberText;

    private TiledSprite starSprite;

    protected boolean selected;

    private final LevelInfo levelInfo;

    public LevelItem(LevelInfo levelInfo, float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight, GameContants.vertexBufferObjectManager);
        setColor(Color.TRANSPARENT);
        this.levelInfo = levelInfo;
    }

    public int getLevel() {
        return levelInfo.getLevel();
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    /**
     * Create all elements provided for the LevelItem.
     */
    public void createLevelElement() {
        createLevelBackground();
        createLevelNum(this.getLevel());
        createLevelStar();
    }

    private void createLevelBackground() {
        backgroundSprite = new AnimatedSprite(0f, 0f, ResourceManager.getInstance().globalResource.levelItemBgTiles, getVertexBufferObjectManager());
        backgroundSprite.setPosition(1f, 0f);
        attachChild(backgroundSprite);
        if (levelInfo.isLock()) {
            backgroundSprite.setCurrentTileIndex(1);
        } else {
            backgroundSprite.setCurrentTileIndex(0);
        }
    }

    private void createLevelNum(int levelNum) {
        if (!levelInfo.isLock()) {
            // The text is created with a four-character placeholder so its buffer can hold level
            // numbers of up to four digits; the real number is set next.
            numberText = new Text(0f, 0f, ResourceManager.getInstance().globalResource.largeFont, "0000", GameContants.vertexBufferObjectManager);
            numberText.setText(String.valueOf(levelNum));
            // Centres the number in a 90-unit width: a text 40 wide sits at x = (90 - 40) / 2 =
            // 25, and 18 units from the top.
            numberText.setPosition((90 - numberText.getWidth()) / 2, 18f);
            numberText.setColor(Color.YELLOW);
            attachChild(numberText);
        }
    }

    private void createLevelStar() {
        if (!levelInfo.isLock()) {
            /*
			 * create the star icon; the tile index is the level's star count
			 */
            starSprite = new TiledSprite(0f, 0f, ResourceManager.getInstance().globalResource.levelStartTiles, getVertexBufferObjectManager());
            starSprite.setPosition(15f, 55f);
            attachChild(starSprite);
            if (levelInfo.isLock()) {
                starSprite.setCurrentTileIndex(0);
            } else {
                // The star count is used directly as the tile index, so a level with 2 stars shows
                // tile 2.
                starSprite.setCurrentTileIndex(levelInfo.getStar());
            }
        }
    }
}
