// Stand-in for AndEngine (GLES2 API): a string in a font (not drawn here), sized by measuring it with the font.
package org.andengine.entity.text;

import android.graphics.Paint;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	/**
	 * Accepts text of any length, unlike AndEngine's Text, which throws once text exceeds the
	 * character count fixed at construction.
	 */
	public void setText(final CharSequence pText) {
		this.mText = pText;
		final Paint paint = this.mFont.getPaint();
		final String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		for (final String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		this.setSizeInternal(width, lines.length * (fontMetrics.descent - fontMetrics.ascent));
	}
}
