// Stand-in for AndEngine (GLES2 API): a typeface at a size, with the Paint that measures text in it.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final Paint mPaint = new Paint();

	public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
	}

	public Paint getPaint() {
		return this.mPaint;
	}

	/** Nothing goes to a GPU here; the colour is left to the Text (setColor). */
	public void load() {
	}
}
