/*
 * A horizontal progress bar made of three sprites: a left cap, a middle that stretches, and a
 * right cap. They sit on a transparent rectangle fixed at 330 by 18. setProgress clamps the value
 * into 0..maxProgress and hides every sprite at zero. Otherwise it shows them, stretches the
 * middle to progress/maxProgress of 330 and re-lays the caps so the right one sits at the middle's
 * end. Textures come from ResourceManager's global resource, which must be loaded before
 * construction.
 */
package com.draritro.jglory.entity;

import com.draritro.jglory.manager.ResourceManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * <b>Title:</b>MTProgressBar<br/>
 * <b>Description:</b> 进度条<br/>
 */
public class MTProgressBar extends Rectangle
{
    private static final String TAG = MTProgressBar.class.getSimpleName();
    /**
     * 左侧图标
     */
    Sprite leftSprite;
    /**
     * 中心图片
     */
    Sprite middleSprite;
    /**
     * 右侧结束标签
     */
    Sprite rightSprite;

    /**
     * 最大的进度
     */
    private int maxProgress = 100;

    private int progress = 0;

    public MTProgressBar (float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        // The pWidth and pHeight arguments are not used; the bar is always 330 by 18.
        super(pX, pY, 330, 18, pVertexBufferObjectManager);
        createElement();
        // Transparent so only the three sprites are visible, never the backing rectangle.
        setColor(Color.TRANSPARENT);
    }

    /**
     * 创建进度条的元素
     */
    private void createElement ()
    {
        createLeftProgressBar();
        createMiddleProgressBar();
        createRightProgressBar();
    }

    private void createLeftProgressBar ()
    {
        leftSprite = new Sprite(0, 0, ResourceManager.getInstance().globalResource.levelProgressLeft,
                getVertexBufferObjectManager());
        attachChild(leftSprite);
        leftSprite.setVisible(false);
    }

    private void createMiddleProgressBar ()
    {
        // The middle begins 9 units to the right of the left sprite's x; the same offset is
        // reapplied in refreshProgressComponetPosition.
        middleSprite = new Sprite(leftSprite.getX() + 9, 0, ResourceManager.getInstance().globalResource.levelProgressMiddle,
                getVertexBufferObjectManager());
        attachChild(middleSprite);
        middleSprite.setVisible(false);
    }

    private void createRightProgressBar ()
    {
        // The right cap starts where the middle sprite ends, at x + width.
        rightSprite = new Sprite(middleSprite.getX() + middleSprite.getWidth(), 0, ResourceManager.getInstance().globalResource.levelProgressRight,
                getVertexBufferObjectManager());
        attachChild(rightSprite);
        rightSprite.setVisible(false);
    }

    /**
     * 重置进度条的最大值
     */
    public void setMaxProgress (int progressMax)
    {
        // Takes effect on the next setProgress only. A max of zero or less makes every value clamp
        // to 0 and hide the bar, so the width division is never reached.
        this.maxProgress = progressMax;
    }

    /**
     * 得到右侧精灵的x坐标
     */
    public float getProgressX ()
    {
        // This is where the filled part ends after the last layout, which callers can use to place
        // something at the progress edge.
        return rightSprite.getX();
    }

    /**
     * 重置进度的大小
     */
    public void setProgress (int progress)
    {
        if (progress > maxProgress)
        {
            progress = maxProgress;
        }
        if(progress<0){progress=0;}
        this.progress = progress;
        // At zero the sprites are hidden and the middle keeps its previous width, since the method
        // returns before resizing.
        if (progress==0) {
            dismissProgressComponent();
            return;
        }

        showProgressComponent();
        // The cast makes the division floating point; for example, 25 of 100 gives 0.25 * 330 =
        // 82.5, and the right cap then moves to 9 + 82.5 = 91.5.
        float nowProgressWidth=(float)this.progress / this.maxProgress * 330;
        middleSprite.setWidth(nowProgressWidth);
        // Must run after setWidth because the right cap's x depends on the middle's new width.
        refreshProgressComponetPosition();
    }

    /**
     * 更新进度条的位置
     */
    private void refreshProgressComponetPosition ()
    {
        leftSprite.setPosition(0, 0);
        middleSprite.setPosition(leftSprite.getX() + 9, 0);
        rightSprite.setPosition(middleSprite.getX() + middleSprite.getWidth(), 0);
    }

    /**
     * 显示进度条
     */
    private void showProgressComponent ()
    {
        leftSprite.setVisible(true);
        middleSprite.setVisible(true);
        rightSprite.setVisible(true);
    }

    /**
     * 隐藏进度条
     */
    public void dismissProgressComponent ()
    {
        leftSprite.setVisible(false);
        middleSprite.setVisible(false);
        rightSprite.setVisible(false);
    }

    public static interface OnMTProgressChangeListener
    {
        public void onProgressChange (int nowProgress);
    }
}
