/*
 * Title-screen variant of the twinkling star, with no rotation, shorter random timings and a
 * random peak scale. It also fires a callback with the star when its sequence ends, before the
 * star is detached and recycled.
 */
package com.draritro.jglory.element.effect;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;
import org.andengine.util.math.MathUtils;

public class TitleSharkingStar extends Sprite {
	public TitleSharkingStar(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public void startSharking(Entity parent, Callback<Entity> callback) {
		setVisible(false);
		// Fade-in takes 0.5 to 0.7 s, the pause 0.1 to 0.3 s and the fade-out 0.4 to 0.6 s, so one
		// twinkle lasts about 1.0 to 1.6 seconds.
		float duration1 = MathUtils.random(0.5f, 0.7f);
		float delay = MathUtils.random(0.1f, 0.3f);
		float duration2 = MathUtils.random(0.4f, 0.6f);
		// Peak size reached by the fade-in and shrunk from in the fade-out; for example, 1.2 grows
		// from 0 to 1.2, then shrinks from 1.2 to 0.
		float scaleRatio = MathUtils.random(0.8f, 1.5f);
		ScaleModifier scaleModifier1 = new ScaleModifier(duration1, 0f, scaleRatio);
		AlphaModifier alphaModifier1 = new AlphaModifier(duration1, 0.0f, 1.0f);
		ParallelEntityModifier parallelEntityModifier1 = new ParallelEntityModifier(scaleModifier1, alphaModifier1);
		DelayModifier delayModifier = new DelayModifier(delay);
		ScaleModifier scaleModifier2 = new ScaleModifier(duration2, scaleRatio, 0f);
		AlphaModifier alphaModifier2 = new AlphaModifier(duration2, 1.0F, 0.0F);
		ParallelEntityModifier parallelEntityModifier2 = new ParallelEntityModifier(alphaModifier2, scaleModifier2);
		SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(parallelEntityModifier1, delayModifier, parallelEntityModifier2);
		parent.attachChild(this);
		this.registerEntityModifier(sequenceEntityModifier);
		// The callback may be null; the listener checks for null before calling it.
		sequenceEntityModifier.addModifierListener(new TitleSharkingStarModifierListener(this, callback, parent));
	}
}
