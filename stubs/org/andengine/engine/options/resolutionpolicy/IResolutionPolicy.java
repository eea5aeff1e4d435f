// Stand-in for AndEngine (GLES2 API): how the camera is fitted to the screen (nothing is drawn here).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
