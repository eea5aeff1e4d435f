/*
 * Shows a score popup centered on a jewel. It is made of two sprites: one from the normal score
 * effect tiles and one from the normal score tiles, both showing the same tile index. Calling
 * showRewardAnimation runs an animation sequence on each sprite. The background sequence removes
 * the popup from parentLayer and recycles it when it finishes.
 */
package com.draritro.jglory.element.reward;

import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.manager.ResourceManager;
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
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public class CustomeJewelScore extends Entity {
	//----------------------------------------------------------------
	//Variables
	//----------------------------------------------------------------
	
	
	TiledSprite bottomSprite = new TiledSprite(0F, 0F,
			ResourceManager.getInstance().globalResource.normalScoreEffectTiles, GameContants.vertexBufferObjectManager);
	/**
	 * The number sprite is created in the constructor with the caller's vbo. The background sprite
	 * uses the shared GameContants manager instead.
	 */
	TiledSprite upSprite;
	
	/**
	 * The popup removes itself from this layer when its animation ends, so the caller must attach
	 * it to this same layer.
	 */
	Entity parentLayer;
	
	//----------------------------------------------------------------
	//Constructors
	//----------------------------------------------------------------
	
	
	public CustomeJewelScore(int comboCount, Jewel jewel, Entity parentLayer, VertexBufferObjectManager vbo) {
		// Field initializers run before the constructor body, so bottomSprite's size is already
		// known here. The popup is centered horizontally on the jewel and its bottom edge is lined
		// up with the jewel's bottom. For example, a jewel at x 100 and 80 wide with a 60-wide
		// background gives x = 110.
		this.setPosition(jewel.getX() + (jewel.getWidth() - bottomSprite.getWidth()) / 2, 
				jewel.getY() + jewel.getHeight() - bottomSprite.getHeight());
		this.parentLayer = parentLayer;
		this.upSprite = new TiledSprite(0,0, ResourceManager.getInstance().globalResource.normalScoreTiles, vbo);
		this.attachChild(bottomSprite);
		this.attachChild(upSprite);
		// Combos of 0, 1 and 2 all show tile 0. Above that the index is comboCount - 2, so a combo
		// of 3 shows tile 1.
		if (comboCount < 2) {
			bottomSprite.setCurrentTileIndex(0);
			upSprite.setCurrentTileIndex(0);
		} else {
			bottomSprite.setCurrentTileIndex(comboCount - 2);
			upSprite.setCurrentTileIndex(comboCount - 2);
		}
	}
	
	//----------------------------------------------------------------
	//Methods
	//----------------------------------------------------------------
	
	
	/**
	 * 该方法显示爽分场景的动画.
	 * @param rewardScoreListener 未使用.
	 */
	public void showRewardAnimation(IModifierListener<IEntity> rewardScoreListener) {
		// Only the background sequence removes and recycles this object. It waits 1 s after its
		// own 1 + 0.3 + 0.5 = 1.8 s, so removal comes when the upper 1 + 0.3 + 1.5 = 2.8 s ends.
		this.bottomSprite.registerEntityModifier(bootomScoreLayerAnimation(null));
		this.upSprite.registerEntityModifier(upScoreLayerAnimation());
	}
	
	//----------------------------------------------------------------
	//Private Methods
	//----------------------------------------------------------------
	
	
	/**
	 * 显示分数的上半部分的变换动画.
	 */
	private IEntityModifier upScoreLayerAnimation() {
		// The number grows only to 1.2 and rises 30 px, which is a smaller effect than the combo
		// badge.
		ScaleModifier growModifier = new ScaleModifier(1f, 0, 1.2f);
		AlphaModifier fadeInModifier = new AlphaModifier(1f, 0, 1);
		MoveByModifier moveModifier = new MoveByModifier(1f, 0, -30);
		ScaleModifier restoreModifier = new ScaleModifier(0.5f, 1.2f, 1);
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
	 * 显示分数的底层部分的变换动画,结束后从父层移除并回收自身.
	 */
	private IEntityModifier bootomScoreLayerAnimation(final Callback callback) {
		// The background rises with the number. It then swells from 1.2 to 1.5 while fading out in
		// 0.5 s, ahead of the number's 1.5 s fade.
		ScaleModifier growModifier = new ScaleModifier(1f, 0, 1.2f);
		AlphaModifier fadeInModifier = new AlphaModifier(1f, 0, 1);
		MoveByModifier moveModifier = new MoveByModifier(1f, 0, -30);
		ScaleModifier restoreModifier = new ScaleModifier(0.5f, 1.2f, 1.5f);
		AlphaModifier fadeOutModifier = new AlphaModifier(0.5f, 1, 0);
		DelayModifier delayModifier = new DelayModifier(0.3f);
		
		ParallelEntityModifier moveScaleAndAlphaModifier = new ParallelEntityModifier(
				growModifier, fadeInModifier, moveModifier);
		ParallelEntityModifier restoreScaleAndAlphaModifier = new ParallelEntityModifier(
				restoreModifier, fadeOutModifier);
		
		// The listener fires after the final 1 s delay, by which point the number sprite's
		// sequence has also finished.
		SequenceEntityModifier sequenenceModifier = new SequenceEntityModifier(
				new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// The detach and the release are deferred to the update thread, and the detach
					// comes before the release.
					GameContants.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							parentLayer.detachChild(CustomeJewelScore.this);
							EntityRecycleUtil.release(CustomeJewelScore.this);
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
