package com.draritro.jglory.element.Level;

/**
 * Provide LevelInfo data for the LevelItem
 */
public class LevelInfo {
    private int id;
    /**
     * LevelItem uses this value directly as a star tile index, so it must be a valid tile of
     * levelStartTiles.
     */
    private int star;
    private int level;
    private int score;
    /**
     * Levels start locked until setLock(false) is called.
     */
    private boolean lock = true;

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
