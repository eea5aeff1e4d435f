/*
 * Shows a timer bonus icon that starts centered on a jewel. startTimerAdderAnimation then moves it
 * to a target point while spinning it. The caller's listener is told when that flight ends.
 */
package com.draritro.jglory.element.reward;

import com.draritro.jglory.element.jewels.Jewel;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RewardTimer extends Sprite{

	//--------------------------------------------------
	// CONSTRUCTOR
	//--------------------------------------------------

	public RewardTimer(final Jewel jewel) {
		// This delegates to the general constructor with the shared timer texture, so the sprite's
		// size is known before it is centered.
		this(0f, 0f, ResourceManager.getInstance().globalResource.timerAdder,
				GameContants.vertexBufferObjectManager);
		// The icon is centered on the jewel along both axes.
		this.setPosition(jewel.getX() + (jewel.getWidth() - this.getWidth()) / 2,
				jewel.getY() + (jewel.getHeight() - this.getHeight()) / 2);
	}
	
	public RewardTimer(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	//--------------------------------------------------
	// METHODS
	//--------------------------------------------------

	public void startTimerAdderAnimation(final float _toX, final float _toY,
			IEntityModifierListener listener) {
		// The icon travels from its current position to (_toX, _toY) in 1 s, and rotates 360 * 3 =
		// 1080 degrees, three full turns, over the same second.
		MoveModifier moveModifier = new MoveModifier(1, getX(), _toX , getY(), _toY);
		RotationModifier rotationModifier = new RotationModifier(1, 0, 360 * 3);
		ParallelEntityModifier aniModifier = new ParallelEntityModifier(
				moveModifier, rotationModifier);
		this.registerEntityModifier(aniModifier);
		// Both child modifiers last 1 s, so the listener is notified once, when both the move and
		// the spin have ended.
		aniModifier.addModifierListener(listener);

	}
}
