/*
 * Bridges a jewel effect's delay and its animation: the start of the delay is reported as
 * onDelayStart, and the end of the delay starts the sprite's frame animation.
 */
package com.draritro.jglory.element.effect;

import com.draritro.jglory.element.effect.LightingJewelEffect.OnLightingJewelEliminateStateListener;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class LightingJewelDelayListener implements IEntityModifierListener {
	final LightingJewelEffect effect;
	private final OnLightingJewelEliminateStateListener listener;

	LightingJewelDelayListener( LightingJewelEffect effect, OnLightingJewelEliminateStateListener listener ) {
		this.effect = effect;
		this.listener = listener;
	}

	@Override
	public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {
		if ( listener != null ) listener.onDelayStart();
	}

	@Override
	public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
		// Plays every frame once at 80 milliseconds each, without looping, and hands the same
		// state listener on so it can report the eliminate events.
		this.effect.animate( 80, false, new LightingJewelAnimationListener( this, listener ) );
	}
}
