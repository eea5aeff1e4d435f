// Stand-in for AndEngine (GLES2 API): makes sounds from assets.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public final class SoundFactory {
	private SoundFactory() {
	}

	/** Opens the asset only to check that it is there: a missing one throws. */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Sound();
	}
}
