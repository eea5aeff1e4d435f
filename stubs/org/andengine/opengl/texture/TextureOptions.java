// Stand-in for AndEngine (GLES2 API): texture filtering options (nothing is drawn here).
package org.andengine.opengl.texture;

public class TextureOptions {
	/** Bilinear filtering; the name is the obfuscated one the project calls. */
	public static final TextureOptions b = new TextureOptions();

	private TextureOptions() {
	}
}
