/*
 * Builds a combo badge from two tiles of one tiled texture: a background tile picked by combo
 * range and a number tile on top. showRewardAnimation starts two animation sequences, one on each
 * sprite, and runs them side by side. The background sequence is the one with a listener. When it
 * ends, the listener detaches this entity from parentLayer and releases it through
 * EntityRecycleUtil, so the object must not be used after that point.
 */
package com.draritro.jglory.element.reward;

import com.draritro.jglory.util.EntityRecycleUtil;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

/**
 * 处理消除连击奖励的爽分界面,会显示连击次数并设置动画使其消失.
 */
public class ComboScore extends Entity {
	//----------------------------------------------------------------
	//Constant
	//----------------------------------------------------------------
	
	@SuppressWarnings("unused")
	private static final String TAG = ComboScore.class.getSimpleName();
	
	//----------------------------------------------------------------
	//Variables
	//----------------------------------------------------------------
	
	/**
	 * 连击次数.
	 */
	private int comboCount = 0;
	
	/**
	 * 表示连击次数的底图.
	 */
	TiledSprite bottomSprite;
	/**
	 * 表示连击次数的上半部分.
	 */
	TiledSprite upSprite;
	
	/**
	 * This is the layer the finished badge is detached from, so the caller must attach this entity
	 * to this same layer.
	 */
	Entity parentLayer;
	

	//----------------------------------------------------------------
	//Constructor
	//----------------------------------------------------------------
	
	/**
	 * ComboScore的构造方法.
	 * @param comboCount 表示连击次数,根据次数的不同显示不同的底图.
	 * @param x 表示显示在窗口中X坐标.
	 * @param y 表示显示在窗口中Y坐标.
	 * @param region 底图和上半部分共用的图片,按连击次数选择分块.
	 * @param parentLayer 动画结束后从中移除自身的父层.
	 * @param vbo
	 */
	public ComboScore(int comboCount, float x, float y, ITiledTextureRegion region, Entity parentLayer, VertexBufferObjectManager vbo) {
		// The position is set on the container, so both sprites sit at (0, 0) inside it and move
		// together with it.
		this.setPosition(x, y);
		this.comboCount = comboCount;
		this.parentLayer = parentLayer;
		
		//添加底图.
		this.bottomSprite = new TiledSprite(0F, 0F, region, vbo);
		this.attachChild(bottomSprite);
		//添加上半部分图片.
		this.upSprite = new TiledSprite(0F, 0F, region, vbo);
		this.attachChild(upSprite);
		// The number tile index is comboCount - 2, so a combo of 2 shows tile 0 and a combo of 5
		// shows tile 3; this assumes comboCount is at least 2.
		this.upSprite.setCurrentTileIndex(comboCount - 2);
		//设置底图显示.
		if (comboCount < 8) {
			// The background tile depends on the combo range: combos below 8 use tile 12, combos
			// of 8 or 9 use tile 13, and combos of 10 or more use tile 14.
			bottomSprite.setCurrentTileIndex(12);
		} else if (comboCount < 10) {
			bottomSprite.setCurrentTileIndex(13);
		} else {
			bottomSprite.setCurrentTileIndex(14);
		}
	}

	//----------------------------------------------------------------
	//Methods
	//----------------------------------------------------------------

	public float getWidth() {
		// The reported size is the background tile's size, so callers that place or center the
		// badge measure by the background sprite.
		return bottomSprite.getWidth();
	}
	
	public float getHeight() {
		return bottomSprite.getHeight();
	}
	
	/**
	 * 该方法显示爽分场景的动画.
	 * @param rewardScoreListener 未使用.
	 */
	public void showRewardAnimation(IModifierListener<IEntity> rewardScoreListener) {
		// Only the background sequence carries the listener that removes and recycles this object.
		// That sequence runs 1 + 0.3 + 0.5 = 1.8 s and then waits 1 s, so removal comes when the
		// upper one's 1 + 0.3 + 1.5 = 2.8 s ends.
		this.bottomSprite.registerEntityModifier(bootomScoreLayerAnimation(null));
		this.upSprite.registerEntityModifier(upScoreLayerAnimation());
	}
	
	//----------------------------------------------------------------
	//Private Methods
	//----------------------------------------------------------------
	
	
	/**
	 * 显示连击次数的上半部分的变换动画.
	 */
	private IEntityModifier upScoreLayerAnimation() {
		// First, for 1 s, the number grows from scale 0 to 2, fades in and rises 40 px, all at
		// once. It then holds for 0.3 s. Last, it shrinks back to scale 1 in 0.5 s while it fades
		// out over 1.5 s; the parallel step lasts until its longer child ends.
		ScaleModifier growModifier = new ScaleModifier(1f, 0, 2f);
		AlphaModifier fadeInModifier = new AlphaModifier(1f, 0, 1);
		MoveByModifier moveModifier = new MoveByModifier(1f, 0, -40);
		ScaleModifier restoreModifier = new ScaleModifier(0.5f, 2f, 1);
		AlphaModifier fadeOutModifier = new AlphaModifier(1.5f, 1, 0);
		DelayModifier delayModifier = new DelayModifier(0.3f);
		
		ParallelEntityModifier moveScaleAndAlphaModifier = new ParallelEntityModifier(
				growModifier, fadeInModifier, moveModifier);
		ParallelEntityModifier restoreScaleAndAlphaModifier = new ParallelEntityModifier(
				restoreModifier, fadeOutModifier);
	
		SequenceEntityModifier sequenenceModifier = new SequenceEntityModifier(
				moveScaleAndAlphaModifier, delayModifier, restoreScaleAndAlphaModifier);
		return sequenenceModifier;
	}
	
	/**
	 * 显示连击次数的底层部分的变换动画,结束后从父层移除并回收自身.
	 */
	private IEntityModifier bootomScoreLayerAnimation(final Callback callback) {
		// The background grows and rises exactly like the number, so the two stay aligned. It then
		// swells from 2 to 2.2 while it fades out in only 0.5 s, so it disappears before the
		// number does.
		ScaleModifier growModifier = new ScaleModifier(1f, 0, 2f);
		AlphaModifier fadeInModifier = new AlphaModifier(1f, 0, 1);
		MoveByModifier moveModifier = new MoveByModifier(1f, 0, -40);
		ScaleModifier restoreModifier = new ScaleModifier(0.5f, 2f, 2.2f);
		AlphaModifier fadeOutModifier = new AlphaModifier(0.5f, 1, 0);
		DelayModifier delayModifier = new DelayModifier(0.3f);
		
		ParallelEntityModifier moveScaleAndAlphaModifier = new ParallelEntityModifier(
				growModifier, fadeInModifier, moveModifier);
		ParallelEntityModifier restoreScaleAndAlphaModifier = new ParallelEntityModifier(
				restoreModifier, fadeOutModifier);
		
		// The listener is attached to the whole sequence, so it fires only after the trailing 1 s
		// delay, not when the fade ends.
		SequenceEntityModifier sequenenceModifier = new SequenceEntityModifier(
				new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// The detach and the release are posted to the update thread rather than
					// changing the entity tree from inside the modifier callback.
					GameContants.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							// The badge is detached from its layer first, and only then released
							// for reuse.
							parentLayer.detachChild(ComboScore.this);
							EntityRecycleUtil.release(ComboScore.this);
							// The callback is optional; showRewardAnimation passes null, so
							// nothing extra runs there.
							if (null != callback) {
								callback.onCallback(null);
							}
						}
					});
				}
			}, moveScaleAndAlphaModifier, delayModifier, restoreScaleAndAlphaModifier, new DelayModifier(1f));
		return sequenenceModifier;
	}
	
}
