// Stand-in for AndEngine (GLES2 API): nothing is drawn, so fonts need no managing.
package org.andengine.opengl.font;

public class FontManager {
}
