// Stand-in for AndEngine (GLES2 API): a texture region split into equal tiles; its size is a tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
}
