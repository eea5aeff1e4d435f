// Stand-in for AndEngine (GLES2 API): an image of a known size.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public void load();
}
