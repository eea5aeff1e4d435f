/*
 * A 200 by 60 transparent label made of an icon sprite with a line of text centred just below it.
 * createSriteTitleItem must run before setContent or setContentTextColor, since both use the text
 * it creates. Inside that method the sprite comes first, because the text's y and its centre line
 * come from the sprite's size.
 */
package com.draritro.jglory.element.gametitle;

import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class TitleItem extends Rectangle {
    private Sprite titleSprite;
    private Text contentText;
    private float contentCenterX = 0;

    private TitleItem(float pX, float pY, float pWidth, float pHeight,
                      VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.setColor(Color.TRANSPARENT);
    }

    public TitleItem(float pX, float pY) {
        this(pX, pY, 200.0F,
                60.0F, GameContants.vertexBufferObjectManager);
    }

    /***
     * 创建带有logo的item
     *
     * @param pTextureRegion logo图标
     */
    public void createSriteTitleItem(ITextureRegion pTextureRegion) {
        this.createTitleSprite(pTextureRegion);
        this.createSpriteContentText();
    }

    private void createTitleSprite(final ITextureRegion pTextureRegion) {
        // 添加图标
        this.titleSprite = new Sprite(0, 0, pTextureRegion,
                GameContants.vertexBufferObjectManager);
        // The centre line for the text is half the icon width; an icon 80 wide gives 40.
        this.contentCenterX = this.titleSprite.getWidth() / 2;
        this.attachChild(this.titleSprite);
    }

    private void createSpriteContentText() {
        // 显示的文字内容
        this.contentText = new Text(0,
                this.titleSprite.getHeight()
                        - 2.0F,
                ResourceManager.getInstance().globalResource.smallFont, "00000000000",
                GameContants.vertexBufferObjectManager);
        this.attachChild(this.contentText);
    }

    public void setContent(String content) {
        this.contentText.setText(content);
        // Recentres the text after each change because its width varies with the content. A centre
        // of 40 and a text 30 wide gives x = 25.
        this.contentText.setX(this.contentCenterX
                - (this.contentText.getWidth() / 2));
    }

    /***
     * 设置内容文字颜色
     *
     * @param color
     */
    public void setContentTextColor(Color color) {
        this.contentText.setColor(color);
    }
}
