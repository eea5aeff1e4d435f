// Stand-in for AndEngine (GLES2 API): a sound effect; a device, so it only counts its plays.
package org.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
