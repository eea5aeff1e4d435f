// Stand-in for AndEngine (GLES2 API): the root of what the engine updates and hands touches to.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private ITouchArea mBoundTouchArea;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private EntityBackground mBackground;

	public Scene() {
	}

	public void setBackground(final EntityBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		if (this.mBoundTouchArea == pTouchArea) {
			this.mBoundTouchArea = null;
		}
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
		if (!pTouchAreaBindingOnActionDownEnabled) {
			this.mBoundTouchArea = null;
		}
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mBackground != null) {
			this.mBackground.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Touch areas first, last registered first, each hit-tested in scene coordinates and called with
	 * local ones; the first that returns true takes the event. With binding on, the area that took
	 * ACTION_DOWN gets the moves and the up that follow, wherever they are. Then the scene's listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea boundTouchArea = this.mBoundTouchArea;
		if (pSceneTouchEvent.isActionDown() || boundTouchArea == null) {
			this.mBoundTouchArea = null;
			final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
			for (int i = touchAreas.size() - 1; i >= 0; i--) {
				final ITouchArea touchArea = touchAreas.get(i);
				if (touchArea.contains(x, y) && this.dispatch(touchArea, pSceneTouchEvent)) {
					if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
						this.mBoundTouchArea = touchArea;
					}
					return true;
				}
			}
		} else {
			if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
				this.mBoundTouchArea = null;
			}
			if (this.dispatch(boundTouchArea, pSceneTouchEvent)) {
				return true;
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean dispatch(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
