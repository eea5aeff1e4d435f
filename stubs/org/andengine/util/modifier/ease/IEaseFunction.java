// Stand-in for AndEngine (GLES2 API): maps elapsed time to the share of a change done.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
