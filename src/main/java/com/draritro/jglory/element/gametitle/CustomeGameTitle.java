/*
 * Builds a header as a transparent container whose subclasses choose, in createGameTitle, which
 * labeled items to make. Each create method builds a TitleItem from its icon, colours its text
 * yellow and attaches it. Each matching setter updates the text of its item. Score, best score and
 * depth are also kept as ints here; the level exists only as item text.
 */
package com.draritro.jglory.element.gametitle;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * A 480 by 60 header holding up to four TitleItems. Each setter writes to its item, so the
 * matching create method must run first. Otherwise the setter fails on a null item, for example
 * setLevel on a MineralGameTitle.
 */
public abstract class CustomeGameTitle extends Rectangle {

    /**
     * Each item stays null until its create method runs.
     */
    private TitleItem levelItem;
    private TitleItem scoreItem;
    private TitleItem bestScoreItem;
    private TitleItem deepItem;
    private int score = 0;
    private int bestScore = 0;
    private int deep = 0;

    public CustomeGameTitle() {
        this(0, 0, 480.0F, 60.0F,
                GameContants.vertexBufferObjectManager);
    }

    private CustomeGameTitle(float pX, float pY, float pWidth, float pHeight,
                             VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        // Transparent so that only the child items are drawn.
        this.setColor(Color.TRANSPARENT);
    }

    //=========================================
    // LEVEL ITEM
    //=========================================
    public void createLevelItem(float x, float y) {
        this.levelItem = new TitleItem(x, y);
        // The icon has to be built before the colour is set, because createSriteTitleItem creates
        // the text that setContentTextColor colours.
        this.levelItem.createSriteTitleItem(ResourceManager.getInstance().globalResource.titleLevel);
        this.levelItem.setContentTextColor(Color.YELLOW);
        this.attachChild(this.levelItem);
    }

    public void setLevel(int level) {
        this.levelItem.setContent(String.valueOf(level));

    }

    //=========================================
    // SCORE ITEM
    //=========================================
    public void createScoreItem(float x, float y) {
        this.scoreItem = new TitleItem(x, y);
        this.scoreItem.createSriteTitleItem(ResourceManager.getInstance().globalResource.titleScore);
        this.scoreItem.setContentTextColor(Color.YELLOW);
        this.attachChild(this.scoreItem);

    }

    public void setScore(int score) {
        // The value is stored as well as shown, so it does not need to be read back from the text.
        this.score = score;
        this.scoreItem.setContent(String.valueOf(score));

    }

    //=========================================
    // BEST SCORE ITEM
    //=========================================
    public void createBestScoreItem(float x, float y) {
        this.bestScoreItem = new TitleItem(x, y);
        this.bestScoreItem.createSriteTitleItem(ResourceManager
                .getInstance().globalResource.titleBestScore);
        this.bestScoreItem.setContentTextColor(Color.YELLOW);
        this.attachChild(this.bestScoreItem);

    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
        this.bestScoreItem.setContent(String.valueOf(bestScore));

    }

    public int getBestScore() {
        // Returns the stored int, not the displayed text.
        return this.bestScore;
    }

    //=========================================
    // DEPTH ITEM
    //=========================================
    public void createDeepItem(float x, float y) {
        this.deepItem = new TitleItem(x, y);
        this.deepItem.createSriteTitleItem(ResourceManager.getInstance().globalResource.titleDeep);
        this.deepItem.setContentTextColor(Color.YELLOW);
        this.attachChild(this.deepItem);

    }

    public void setDeep(int deep) {
        // Replaces the depth, while addDepth below adds to it.
        this.deep = deep;
        this.deepItem.setContent(String.valueOf(deep));
    }

    public void addDepth(int deep) {
        // Adds to the running depth: 120 followed by addDepth(30) shows 150.
        this.deep += deep;
        this.deepItem.setContent(String.valueOf(this.deep));
    }

    public int getDeep() {
        return this.deep;
    }

    //=========================================
    // GAME TITLE (each child must implement)
    //=========================================
    public abstract void createGameTitle();

}
