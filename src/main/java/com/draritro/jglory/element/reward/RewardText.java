/*
 * Shows a reward message built from two sprites: a background texture and a text texture placed
 * over it. Calling showRewardAnimation starts matching grow, rise and fade sequences on both
 * sprites. The background sequence ends by detaching this entity from parentLayer and recycling
 * it. Every phase length comes from aniDur and aniDelay.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public class RewardText extends Entity {
	//--------------------------------------------------
	// CONSTANTS
	//--------------------------------------------------

	private final float aniDur = 1f;
	/**
	 * This pause sits between the grow phase and the shrink phase. aniDur sets the grow phase and
	 * the trailing wait directly, and scaled by 0.5 and 1.5 it sets the shrink time and the fade
	 * times.
	 */
	private final float aniDelay = 0.3f;

	//--------------------------------------------------
	// VARIABLES
	//--------------------------------------------------

	Sprite bottomSprite;
	/**
	 * The text sprite is attached after the background sprite, so it is drawn on top of it.
	 */
	Sprite upSprite;
	
	Entity parentLayer;

	//--------------------------------------------------
	// CONSTRUCTOR
	//--------------------------------------------------

	public RewardText(float backX, float backY, final ITextureRegion back,
			final ITextureRegion text, Entity parentLayer,
			VertexBufferObjectManager vbo) {
		this.parentLayer = parentLayer;
		// The background sprite uses the shared GameContants manager, while the text sprite uses
		// the vbo passed in by the caller.
		this.bottomSprite = new Sprite(0f, 0f, back, GameContants.vertexBufferObjectManager) ;
		this.setPosition(backX, backY);
		this.attachChild(bottomSprite);
		this.upSprite = new Sprite(0f, 0f, text, vbo);
		this.attachChild(upSprite);
	}

	//--------------------------------------------------
	// METHODS
	//--------------------------------------------------
	public float getWidth() {
		// The reported size comes from the background sprite, not from the text.
		return bottomSprite.getWidth();
	}
	
	public float getHeight() {
		return bottomSprite.getHeight();
	}
	
	public void showRewardAnimation(IModifierListener<IEntity> rewardScoreListener) {
		// Only the background sequence removes and recycles this object. It waits 1 s after its
		// own 1 + 0.3 + 0.5 = 1.8 s, so removal comes when the 2.8 s text sequence ends.
		this.bottomSprite.registerEntityModifier(bootomScoreLayerAnimation(null));
		this.upSprite.registerEntityModifier(upScoreLayerAnimation());
	}

	private IEntityModifier upScoreLayerAnimation() {
		// With aniDur at 1, the text grows to 1.3 and rises 50 px in 1 s. After the pause it
		// shrinks back to 1 in 0.5 s while it fades out over 1.5 s.
		ScaleModifier growModifier = new ScaleModifier(aniDur, 0, 1.3f);
		AlphaModifier fadeInModifier = new AlphaModifier(aniDur, 0, 1);
		MoveByModifier moveModifier = new MoveByModifier(aniDur, 0, -50);
		ScaleModifier restoreModifier = new ScaleModifier(aniDur * 0.5f,
				1.3f, 1);
		AlphaModifier fadeOutModifier = new AlphaModifier(aniDur * 1.5f, 1,
				0);
		DelayModifier delayModifier = new DelayModifier(aniDelay);

		ParallelEntityModifier moveScaleAndAlphaModifier = new ParallelEntityModifier(
				growModifier, fadeInModifier, moveModifier);
		ParallelEntityModifier restoreScaleAndAlphaModifier = new ParallelEntityModifier(
				restoreModifier, fadeOutModifier);

		SequenceEntityModifier sequenenceModifier = new SequenceEntityModifier(
				moveScaleAndAlphaModifier, delayModifier,
				restoreScaleAndAlphaModifier);
		return sequenenceModifier;
	}

	// 底图动画,结束后从父层移除并回收自身.
	private IEntityModifier bootomScoreLayerAnimation(final Callback callback) {
		// The background matches the text's rise so the two stay together. It then grows from 1.3
		// to 1.5 and fades out in aniDur * 0.5, which is 0.5 s.
		ScaleModifier growModifier = new ScaleModifier(aniDur, 0, 1.3f);
		AlphaModifier fadeInModifier = new AlphaModifier(aniDur, 0, 1);
		MoveByModifier moveModifier = new MoveByModifier(aniDur, 0, -50);
		ScaleModifier restoreModifier = new ScaleModifier(aniDur * 0.5f,
				1.3f, 1.5f);
		AlphaModifier fadeOutModifier = new AlphaModifier(aniDur * 0.5f, 1,
				0);
		DelayModifier delayModifier = new DelayModifier(aniDelay);

		ParallelEntityModifier moveScaleAndAlphaModifier = new ParallelEntityModifier(
				growModifier, fadeInModifier, moveModifier);
		ParallelEntityModifier restoreScaleAndAlphaModifier = new ParallelEntityModifier(
				restoreModifier, fadeOutModifier);

		// The listener fires after the trailing aniDur delay, which gives the text's longer fade
		// time to end.
		SequenceEntityModifier sequenenceModifier = new SequenceEntityModifier(
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// The detach and the release happen on the update thread, outside the
						// modifier callback.
						GameContants.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								parentLayer.detachChild(RewardText.this);
								EntityRecycleUtil.release(RewardText.this);
								if (null != callback) {
									callback.onCallback(null);
								}
							}
						});
					}
				}, moveScaleAndAlphaModifier, delayModifier,
				restoreScaleAndAlphaModifier, new DelayModifier(aniDur));
		return sequenenceModifier;
	}

}
