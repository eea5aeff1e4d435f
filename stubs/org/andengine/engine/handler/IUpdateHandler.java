// Stand-in for AndEngine (GLES2 API): something called on every frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
