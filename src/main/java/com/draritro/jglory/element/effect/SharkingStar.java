/*
 * A sprite that twinkles once and then removes itself. startSharking hides it, attaches it to a
 * parent and runs a random-timed sequence: grow in, pause, then shrink out, rotating throughout. A
 * listener shows the sprite when the sequence starts and, at its end, schedules a task on the
 * update thread that detaches and recycles it.
 */
package com.draritro.jglory.element.effect;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class SharkingStar extends Sprite {
	public SharkingStar(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public void startSharking(Entity parent) {
		// 0.8-1f
		setVisible(false);
		float duration1 = MathUtils.random(0.8f, 1f);
		float delay = MathUtils.random(0.1f, 0.3f);
		float duration2 = MathUtils.random(0.8f, 1.2f);
		// Degrees turned during the fade-in; the fade-out turns another random 100 to 200 degrees
		// from there.
		float rotation = MathUtils.random(100, 200);
		ScaleModifier scaleModifier1 = new ScaleModifier(duration1, 0f, 1f);
		RotationModifier rotationModifier = new RotationModifier(duration1, 0, rotation);
		AlphaModifier alphaModifier1 = new AlphaModifier(duration1, 0.0f, 1.0f);
		ParallelEntityModifier parallelEntityModifier1 = new ParallelEntityModifier(rotationModifier, scaleModifier1, alphaModifier1);
		DelayModifier delayModifier = new DelayModifier(delay);
		ScaleModifier scaleModifier2 = new ScaleModifier(duration2, 1f, 0f);
		AlphaModifier alphaModifier2 = new AlphaModifier(duration2, 1.0F, 0.0F);
		RotationModifier rotationModifier2 = new RotationModifier(duration2, rotation, MathUtils.random(100, 200) + rotation);
		ParallelEntityModifier parallelEntityModifier2 = new ParallelEntityModifier(alphaModifier2, rotationModifier2, scaleModifier2);
		// For example, duration1 of 0.9, a delay of 0.2 and duration2 of 1.0 give a twinkle of 2.1
		// seconds.
		SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(parallelEntityModifier1, delayModifier, parallelEntityModifier2);
		// Attached here, so the caller only passes the parent; the recycle task later detaches the
		// star from this same parent.
		parent.attachChild(this);
		this.registerEntityModifier(sequenceEntityModifier);
		sequenceEntityModifier.addModifierListener(new SharkingStarModifierListener(this, parent));
	}
}
