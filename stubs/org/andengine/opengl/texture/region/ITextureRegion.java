// Stand-in for AndEngine (GLES2 API): a rectangle of a texture; a sprite takes its size.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	public ITexture getTexture();

	public float getWidth();

	public float getHeight();
}
