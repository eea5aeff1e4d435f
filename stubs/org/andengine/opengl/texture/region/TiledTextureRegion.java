// Stand-in for AndEngine (GLES2 API): a texture split into columns x rows equal tiles.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(final ITexture pTexture, final int pTileColumns, final int pTileRows) {
		this.mTexture = pTexture;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}

	/**
	 * Worked out from the texture here, whereas AndEngine's region keeps a region per tile and a
	 * current tile.
	 */
	@Override
	public float getWidth() {
		return (float) this.mTexture.getWidth() / this.mTileColumns;
	}

	@Override
	public float getHeight() {
		return (float) this.mTexture.getHeight() / this.mTileRows;
	}
}
