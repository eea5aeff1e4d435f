/*
 * Animated sprite for a jewel's lighting elimination. startAnimation waits for a given delay, then
 * plays its frames once, reporting delay start, eliminate start and eliminate end through an
 * optional listener.
 */
package com.draritro.jglory.element.effect;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LightingJewelEffect extends AnimatedSprite {

	public interface OnLightingJewelEliminateStateListener {
		public void onDelayStart();

		public void onEliminateStart();

		public void onEliminateEnd();
	}

	public LightingJewelEffect( float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager ) {
		super( pX, pY, pTiledTextureRegion, pVertexBufferObjectManager );
	}

	/**
	 * The delay is in seconds, as DelayModifier takes it; each call registers a new modifier, so
	 * calling twice starts two chains.
	 */
	public void startAnimation( float delay, OnLightingJewelEliminateStateListener listener ) {
		DelayModifier delayModifier = new DelayModifier( delay, new LightingJewelDelayListener( this, listener ) );
		this.registerEntityModifier( delayModifier );
	}

}
