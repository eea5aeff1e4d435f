// Stand-in for AndEngine (GLES2 API): texture filtering options (nothing is drawn here).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
