/*
 * A highlight sprite placed on the same 66-pixel grid as jewels, including their 5-pixel top
 * offset. It records the row and column it was last moved to.
 */
package com.draritro.jglory.element.jewels;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SelectedJewelBorder extends AnimatedSprite
{
  private int mapRow = 0;
  private int mapColumn = 0;

  private SelectedJewelBorder(float x, float y, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager)
  {
    super(x, y, textureRegion, vertexBufferObjectManager);
  }

  /**
   * Sets the pixel position only; mapRow and mapColumn stay at 0 until setMapPosition is called.
   */
  public SelectedJewelBorder(int row, int column)
  {
    this(0.0F + column * 66, 5.0F + row * 66, ResourceManager.getInstance().globalResource.selectionBorderTiles, GameContants.vertexBufferObjectManager);
  }

  /**
   * Stores the row and column, moves the sprite to that cell's origin and makes it visible again,
   * so a hidden border reappears when it is moved.
   */
  public void setMapPosition(int row, int column)
  {
    this.mapRow = row;
    this.mapColumn = column;
    setPosition(0.0F + column * 66, 5.0F + row * 66);
    setVisible(true);
  }
}
