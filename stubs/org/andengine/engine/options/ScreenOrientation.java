// Stand-in for AndEngine (GLES2 API): the screen orientation asked for.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
