// Stand-in for AndEngine (GLES2 API): nothing is drawn, so textures need no managing.
package org.andengine.opengl.texture;

public class TextureManager {
}
