// Stand-in for AndEngine (GLES2 API): a tiled sprite that steps through its tiles by frame durations.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	/** The loop count the listener is told for an endless animation. */
	private static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedNotified;
	private int mFrameIndex;
	private float mFrameMillisElapsed;
	/** Counts animate and stop calls, so that a listener starting or stopping an animation ends the current step. */
	private int mAnimationGeneration;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Every tile of the region in turn, looping. */
	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[this.getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.start(frameDurations, null, pLoop, pAnimationListener);
	}

	/** pFrames are tile indices, shown for the matching pFrameDurations in milliseconds. */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		if (pFrameDurations.length != pFrames.length) {
			throw new IllegalArgumentException("pFrameDurations must have as many entries as pFrames.");
		}
		this.start(pFrameDurations, pFrames, pLoop, null);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
		this.mAnimationGeneration++;
	}

	private void start(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations.clone();
		this.mFrames = pFrames == null ? null : pFrames.clone();
		this.mLoop = pLoop;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationStartedNotified = false;
		this.mFrameIndex = 0;
		this.mFrameMillisElapsed = 0;
		this.mAnimationGeneration++;
		this.mAnimationRunning = this.mFrameDurations.length > 0;
		if (this.mAnimationRunning) {
			this.setCurrentTileIndex(this.getFrameTile(0));
		}
	}

	private int getFrameTile(final int pFrameIndex) {
		return this.mFrames == null ? pFrameIndex : this.mFrames[pFrameIndex];
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.updateAnimation(pSecondsElapsed);
		}
	}

	private void updateAnimation(final float pSecondsElapsed) {
		final int generation = this.mAnimationGeneration;
		final IAnimationListener listener = this.mAnimationListener;
		final int loopCount = this.mLoop ? LOOP_CONTINUOUS : 0;
		if (!this.mAnimationStartedNotified) {
			this.mAnimationStartedNotified = true;
			if (listener != null) {
				listener.onAnimationStarted(this, loopCount);
				if (generation != this.mAnimationGeneration) {
					return;
				}
			}
		}
		long totalDuration = 0;
		for (final long duration : this.mFrameDurations) {
			totalDuration += duration;
		}
		if (this.mLoop && totalDuration <= 0) {
			// Frames of no length would loop forever within one update.
			return;
		}
		this.mFrameMillisElapsed += pSecondsElapsed * 1000;
		while (this.mFrameMillisElapsed >= this.mFrameDurations[this.mFrameIndex]) {
			this.mFrameMillisElapsed -= this.mFrameDurations[this.mFrameIndex];
			final int oldFrameIndex = this.mFrameIndex;
			int newFrameIndex = oldFrameIndex + 1;
			if (newFrameIndex >= this.mFrameDurations.length) {
				if (!this.mLoop) {
					// The last frame stays shown.
					this.mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				newFrameIndex = 0;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, loopCount, loopCount);
					if (generation != this.mAnimationGeneration) {
						return;
					}
				}
			}
			this.mFrameIndex = newFrameIndex;
			this.setCurrentTileIndex(this.getFrameTile(newFrameIndex));
			if (listener != null) {
				// A single long update that passes several frames calls this once for each step
				// here, whereas AndEngine's AnimatedSprite reports a single change, from the old
				// frame to the frame the animation lands on.
				listener.onAnimationFrameChanged(this, oldFrameIndex, newFrameIndex);
				if (generation != this.mAnimationGeneration) {
					return;
				}
			}
		}
	}

	public static interface IAnimationListener {
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);

		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);

		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);

		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
