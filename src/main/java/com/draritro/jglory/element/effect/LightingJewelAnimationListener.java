/*
 * Relays the start and end of a lighting jewel's frame animation to an
 * OnLightingJewelEliminateStateListener as the eliminate start and end events; frame and loop
 * changes are ignored.
 */
package com.draritro.jglory.element.effect;

import com.draritro.jglory.element.effect.LightingJewelEffect.OnLightingJewelEliminateStateListener;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class LightingJewelAnimationListener implements IAnimationListener {
	final LightingJewelDelayListener delayListener;
	private final OnLightingJewelEliminateStateListener listener;

	LightingJewelAnimationListener( LightingJewelDelayListener delayListener, OnLightingJewelEliminateStateListener listener ) {
		this.delayListener = delayListener;
		this.listener = listener;
	}

	@Override
	public void onAnimationStarted( AnimatedSprite pAnimatedSprite, int pInitialLoopCount ) {
		// A null listener is allowed; the animation still plays, but nothing is reported.
		if ( listener != null ) listener.onEliminateStart();
	}

	@Override
	public void onAnimationFrameChanged( AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex ) {

	}

	@Override
	public void onAnimationLoopFinished( AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount ) {

	}

	@Override
	public void onAnimationFinished( AnimatedSprite pAnimatedSprite ) {
		// Fires once the non-looping animation started by LightingJewelDelayListener finishes.
		if ( listener != null ) listener.onEliminateEnd();
	}
}
